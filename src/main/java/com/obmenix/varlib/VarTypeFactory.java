package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarFloat;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarInt64;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarUTCMsecTime;
import com.obmenix.botzware.interfaces.nbVarUTCTime;
import com.obmenix.botzware.interfaces.nbVarValue;

import org.xml.sax.Attributes;

/**
 * VarTypeFactory is an abstract utility class that provides creation methods to create 
 * new instances of objects that implement the nbVarValue interface.
 */
public abstract class VarTypeFactory
{
	/**
	 * XML Id for a 32 bit signed integer.  
	 */
	public final static String XML_ID_I32 = "i32-val";

	/**
	 * XML Id for a 32 bit unsigned integer.  
	 */
	public final static String XML_ID_U32 = "u32-val";

	/**
	 * XML Id for a 64 bit signed integer.  
	 */
	public final static String XML_ID_I64 = "i64-val";

	/**
	 * XML Id for a 64 bit unsigned integer.  
	 */
	public final static String XML_ID_U64 = "u64-val";

	/**
	 * XML Id for a 32 bit floating point value.  
	 */
	public final static String XML_ID_FLOAT = "float-val";

	/**
	 * XML Id for a 64 bit floating point value.  
	 */
	public final static String XML_ID_DOUBLE = "double-val";

	/**
	 * XML Id for a true or false value.  
	 */
	public final static String XML_ID_BOOL = "bool-val";

	/**
	 * XML Id for a seconds since EPOCH time value.  
	 */
	public final static String XML_ID_UTC = "utc-val";

	/**
	 * XML Id for a milliseconds since EPOCH time value.  
	 */
	public final static String XML_ID_UTC_MSEC = "utc-msec-val";

	/**
	 * XML Id for a date/time value list.
	 */
	public final static String XML_ID_UTC_MSEC_LIST = "utc-msec-list-val";

	/**
	 * XML Id for a string.
	 */
	public final static String XML_ID_STRING = "string-val";

	/**
	 * XML Id for a password string.  
	 */
	public final static String XML_ID_PASSWORD = "password-val";

	/**
	 * XML Id for an octet string.
	 */
	public final static String XML_ID_OCTET = "octet-val";

	/**
	 * XML Id for a string list.
	 */
	public final static String XML_ID_STRING_LIST = "string-list-val";

	/**
	 * XML Id for a NLS string.
	 */
	public final static String XML_ID_NLS_STRING = "nls-string-val";

	/**
	 * XML Id for a NLS string list.
	 */
	public final static String XML_ID_NLS_STRING_LIST = "nls-string-list-val";

	/**
	 * XML Id for a variable ID object.
	 */
	public final static String XML_ID_VARID = "varid-val";

	/**
	 * XML Id for a list of variable ID objects.
	 */
	public final static String XML_ID_VARID_LIST = "varid-list-val";

	/**
	 * XML Id for a struct object.
	 */
	public final static String XML_ID_STRUCT = "struct-val";

	/**
	 * XML Id for an element of a struct object.
	 */
	public final static String XML_ID_STRUCT_ELEMENT = "struct-element";

	/**
	 * XML Id for a double floating point value list.
	 */
	public final static String XML_ID_DOUBLE_LIST = "double-list-val";

	/**
	 * XML Id for a 32 bit signed integer list.
	 */
	public final static String XML_ID_I32_LIST = "i32-list-val";

	/**
	 * XML Id for a 32 bit unsigned integer list.
	 */
	public final static String XML_ID_U32_LIST = "u32-list-val";

	/**
	 * XML Id for an XML text string.
	 */
	public final static String XML_ID_XML = "xml-val";

	/**
	 * Creates a new instance of the specified nbVarValue subclass based on the type id provided,
	 * initialized with its default value.
	 * @param id The type Id for the type to instantiate.
	 * @return A new instance of the specified type, or null if the type Id is unknown or null.
	 */
	public static nbVarValue createFromTypeId( String id )
	{
		return createFromTypeId( id, null );
	}

	/**
	 * Creates and initializes a new instance of the specified nbVarValue subclass based on the type id provided. 
	 * @param id The type Id for the type to instantiate.
	 * @param value The value to use to initialize the new instance. If null, a default value is used.
	 * @return A new instance of the specified type and set to the specified value, or null if the type Id
	 * is unknown or null.
	 */
	public static nbVarValue createFromTypeId( String id, String value )
	{
		// Stays null when no branch matches, so an unknown id gives a null result rather than an
		// exception.
		Object o = null;

		// A null id skips every branch and returns null; nothing here throws for it.
		if ( id != null )
		{
			// Only the numeric, boolean and time branches parse the value text. A malformed or
			// out-of-range number throws NumberFormatException to the caller, e.g. "2147483648"
			// for i32.
			if ( "i32".equals( id ) )
			{				
				nbVarInt32 temp = VarUtils.makeInt32( 0 );

				if ( value != null )
				{
					temp.setValue( Integer.parseInt( value ) );
				}

				o = temp;
			}
			else if ( "u32".equals( id ) )
			{				
				nbVarUInt32 temp = VarUtils.makeUInt32( 0 );

				if ( value != null )
				{
					// u32 is parsed as a long so texts above Integer.MAX_VALUE, such as
					// "4294967295", still parse.
					temp.setValue( Long.parseLong( value ) );
				}

				o = temp;
			}
			else if ( "i64".equals( id ) )
			{				
				nbVarInt64 temp = VarUtils.makeInt64( 0 );

				if ( value != null )
				{
					temp.setValue( Long.parseLong( value ) );
				}

				o = temp;
			}
			else if ( "u64".equals( id ) )
			{				
				o = VarUtils.makeUInt64( null );
			}
			else if ( "float".equals( id ) )
			{				
				nbVarFloat temp = VarUtils.makeFloat( 0 );

				if ( value != null )
				{
					temp.setValue( Float.parseFloat( value ) );
				}

				o = temp;
			}
			else if ( "double".equals( id ) )
			{				
				nbVarDouble temp = VarUtils.makeDouble( 0 );

				if ( value != null )
				{
					temp.setValue( Double.parseDouble( value ) );
				}

				o = temp;
			}
			else if ( "bool".equals( id ) )
			{				
				nbVarBoolean temp = VarUtils.makeBoolean( false );

				if ( value != null )
				{
					// Boolean.parseBoolean never throws: only "true", in any case, gives true;
					// "yes", "1" or "" give false.
					temp.setValue( Boolean.parseBoolean( value ) );
				}

				o = temp;
			}
			else if ( "utc".equals( id ) )
			{				
				nbVarUTCTime temp = VarUtils.makeUTCTime( 0 );

				if ( value != null )
				{
					// utc holds seconds and is parsed as an int, so any text above 2147483647
					// throws; utc-msec below is parsed as a long.
					temp.setValue( Integer.parseInt( value ) );
				}

				o = temp;
			}
			else if ( "utc-msec".equals( id ) )
			{				
				nbVarUTCMsecTime temp = VarUtils.makeUTCMsecTime( 0 );

				if ( value != null )
				{
					temp.setValue( Long.parseLong( value ) );
				}

				o = temp;
			}
			else if ( "string".equals( id ) )
			{				
				// The value text, null included, is handed to the maker unchanged, with no parsing
				// here.
				o = VarUtils.makeString( value );
			}
			else if ( "password".equals( id ) )
			{				
				o = VarUtils.makePassword( value );
			}
			else if ( "octet".equals( id ) )
			{				
				o = VarUtils.makeOctetString( null );
			}
			else if ( "nls-string".equals( id ) )
			{				
				o = VarUtils.makeNLSString( value );
			}
			else if ( "varid".equals( id ) )
			{				
				o = VarUtils.makeVarID( value );
			}
			else if ( "struct".equals( id ) )
			{				
				o = VarUtils.makeStruct( null );
			}
			else if ( "varid-list".equals( id ) )
			{				
				o = VarUtils.makeVarIDList( null );
			}
			else if ( "string-list".equals( id ) )
			{				
				o = VarUtils.makeStringList( null );
			}
			else if ( "nls-string-list".equals( id ) )
			{				
				o = VarUtils.makeNLSStringList( null );
			}
			else if ( "utc-msec-list".equals( id ) )
			{				
				o = VarUtils.makeUTCMsecTimeList( null );
			}
			// TODO: Add new object types here - initialized to null.
		}

		// Casting a null reference never fails, so the unmatched-id path returns null safely.
		return ( nbVarValue ) o;
	}

	/**
	 * Creates a new instance of the specified nbVarValue subclass based on the type id provided 
	 * according to an XML schema. The created instance is initialized to the specified value.
	 * @param id The XML type Id for the type to instantiate.
	 * @param value The value to use to initialize the new instance. If null, a default value is used.
	 * @return A new instance of the specified type and set to the value specified, or null if the type Id
	 * is unknown or null.
	 */
	public static nbVarValue createFromXmlId( String id, String value )
	{
		Object o = null;

		if ( id != null )
		{
			// These branches pair each short type id with its XML_ID_ constant, e.g. "i32" with
			// "i32-val", and parse the value the same way, so a type added to one method belongs
			// in the other. XML ids with no branch, such as XML_ID_STRUCT_ELEMENT, XML_ID_XML or
			// XML_ID_DOUBLE_LIST, return null.
			if ( XML_ID_I32.equals( id ) )
			{				
				nbVarInt32 temp = VarUtils.makeInt32( 0 );

				if ( value != null )
				{
					temp.setValue( Integer.parseInt( value ) );
				}

				o = temp;
			}
			else if ( XML_ID_U32.equals( id ) )
			{				
				nbVarUInt32 temp = VarUtils.makeUInt32( 0 );

				if ( value != null )
				{
					temp.setValue( Long.parseLong( value ) );
				}

				o = temp;
			}
			else if ( XML_ID_I64.equals( id ) )
			{				
				nbVarInt64 temp = VarUtils.makeInt64( 0 );

				if ( value != null )
				{
					temp.setValue( Long.parseLong( value ) );
				}

				o = temp;
			}
			else if ( XML_ID_U64.equals( id ) )
			{				
				o = VarUtils.makeUInt64( null );
			}
			else if ( XML_ID_FLOAT.equals( id ) )
			{				
				nbVarFloat temp = VarUtils.makeFloat( 0 );

				if ( value != null )
				{
					temp.setValue( Float.parseFloat( value ) );
				}

				o = temp;
			}
			else if ( XML_ID_DOUBLE.equals( id ) )
			{				
				nbVarDouble temp = VarUtils.makeDouble( 0 );

				if ( value != null )
				{
					temp.setValue( Double.parseDouble( value ) );
				}

				o = temp;
			}
			else if ( XML_ID_BOOL.equals( id ) )
			{				
				nbVarBoolean temp = VarUtils.makeBoolean( false );

				if ( value != null )
				{
					temp.setValue( Boolean.parseBoolean( value ) );
				}

				o = temp;
			}
			else if ( XML_ID_UTC.equals( id ) )
			{				
				nbVarUTCTime temp = VarUtils.makeUTCTime( 0 );

				if ( value != null )
				{
					// Same int range limit as the "utc" type id: seconds past 2147483647 throw
					// NumberFormatException.
					temp.setValue( Integer.parseInt( value ) );
				}

				o = temp;
			}
			else if ( XML_ID_UTC_MSEC.equals( id ) )
			{				
				nbVarUTCMsecTime temp = VarUtils.makeUTCMsecTime( 0 );

				if ( value != null )
				{
					temp.setValue( Long.parseLong( value ) );
				}

				o = temp;
			}
			else if ( XML_ID_STRING.equals( id ) )
			{				
				o = VarUtils.makeString( value );
			}
			else if ( XML_ID_PASSWORD.equals( id ) )
			{				
				o = VarUtils.makePassword( value );
			}
			else if ( XML_ID_OCTET.equals( id ) )
			{				
				o = VarUtils.makeOctetString( null );
			}
			else if ( XML_ID_NLS_STRING.equals( id ) )
			{				
				o = VarUtils.makeNLSString( value );
			}
			else if ( XML_ID_VARID.equals( id ) )
			{				
				o = VarUtils.makeVarID( value );
			}
			else if ( XML_ID_STRUCT.equals( id ) )
			{				
				o = VarUtils.makeStruct( null );
			}
			else if ( XML_ID_VARID_LIST.equals( id ) )
			{				
				o = VarUtils.makeVarIDList( null );
			}
			else if ( XML_ID_STRING_LIST.equals( id ) )
			{				
				o = VarUtils.makeStringList( null );
			}
			else if ( XML_ID_NLS_STRING_LIST.equals( id ) )
			{				
				o = VarUtils.makeNLSStringList( null );
			}
			else if ( XML_ID_UTC_MSEC_LIST.equals( id ) )
			{				
				o = VarUtils.makeUTCMsecTimeList( null );
			}
			// TODO: Add new object types here - initialized to null.
		}

		return ( nbVarValue ) o;
	}				    

	/**
	 * Creates a new instance of the specified nbVarValue subclass based on the type id provided 
	 * according to an XML schema, initialized from the given XML attributes.
	 * @param id The XML type Id for the type to instantiate.
	 * @param attrs The attributes found in the XML narrative that values is encoded as. 
	 * @param isInList An indication of whether the variable is in a list or not.
	 * @return A new instance of the specified type, set to null if the "isnull" attribute is "yes",
	 * or null if the type Id is unknown or null.
	 */
	public static nbVarValue createFromXmlId( String id, Attributes attrs, boolean isInList )
	{
		// Built with its default value first; only boolean and NLS string instances are then
		// filled from attributes, and every other type keeps its default.
		nbVarValue varValue = createFromXmlId( id, null );

		// The "val" attribute is matched case-sensitively, so "TRUE" or a missing attribute gives
		// false, unlike Boolean.parseBoolean above. A null varValue fails both instanceof tests.
		if ( varValue instanceof nbVarBoolean )
		{
			( ( nbVarBoolean ) varValue ).setValue( "true".equals( attrs.getValue( "val" ) ) );
		}
		else if ( varValue instanceof nbVarNLSString )
		{
			( ( nbVarNLSString ) varValue ).setValue( attrs.getValue( "raw" ) );
		}

		// Checked after the value is set so that isnull="yes" overrides any "val" or "raw".
		// Because of the short-circuit, attrs is read only when the id was recognised, so a null
		// attrs throws only for known ids.
		if ( ( varValue != null ) && "yes".equals( attrs.getValue( "isnull" ) ) )
		{
			varValue.setToNull();
		}

		return varValue;
	}				    
}
