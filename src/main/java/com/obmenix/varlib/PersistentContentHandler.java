/*
 * Rebuilds one persistent variable from its XML form as SAX events arrive. A variable element asks
 * the class factory for an instance and sets its flags and classpath. Each value element below it
 * gets a value object from VarTypeFactory, and addDataType routes that value into an open list,
 * into a struct field or into a metadata slot, or keeps it as the main value until the variable
 * element closes. Text is gathered in a buffer by characters and parsed into the pending value in
 * endElement. Parse state lives in instance fields, so getVariable gives the full result only
 * after the closing variable tag has been handled.
 */
package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarDouble;
import com.obmenix.botzware.interfaces.nbVarFloat;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarInt64;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarPassword;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarUTCMsecTime;
import com.obmenix.botzware.interfaces.nbVarUTCTime;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PersistentContentHandler extends DefaultHandler {

	private static final String NODE_VARIABLE = "variable";
	private static final String NODE_METADATA = "metadata";
	/**
	 * Elements that never get a text buffer. The list and struct value elements are in both sets,
	 * so they create a value but collect no text.
	 */
	private static final Set<String> NO_TEXT_NODES = new HashSet<>();
	/**
	 * Element names that each produce a value object through VarTypeFactory when they start.
	 */
	private static final Set<String> DATA_TYPE_NODES = new HashSet<>();
	private static final String NODE_STRUCT_ELEMENT = "struct-element";

	static {
		NO_TEXT_NODES.add(NODE_STRUCT_ELEMENT); // we use the attribute id to do a look up on the data type
		NO_TEXT_NODES.add("struct-val");
		NO_TEXT_NODES.add("varid-list-val");
		NO_TEXT_NODES.add("string-list-val");
		NO_TEXT_NODES.add("nls-string-list-val");
		NO_TEXT_NODES.add("utc-msec-list-val");
		NO_TEXT_NODES.add(NODE_METADATA);
		NO_TEXT_NODES.add(NODE_VARIABLE);
		NO_TEXT_NODES.add("i32-list-val");
		NO_TEXT_NODES.add("u32-list-val");
		NO_TEXT_NODES.add("double-list-val");
	}

	static {
		DATA_TYPE_NODES.add("i32-val");
		DATA_TYPE_NODES.add("u32-val");
		DATA_TYPE_NODES.add("i64-val");
		DATA_TYPE_NODES.add("u64-val");
		DATA_TYPE_NODES.add("float-val");
		DATA_TYPE_NODES.add("double-val");
		DATA_TYPE_NODES.add("bool-val");
		DATA_TYPE_NODES.add("utc-val");
		DATA_TYPE_NODES.add("utc-msec-val");
		DATA_TYPE_NODES.add("utc-msec-list-val");
		DATA_TYPE_NODES.add("string-val");
		DATA_TYPE_NODES.add("password-val");
		DATA_TYPE_NODES.add("octet-val");
		DATA_TYPE_NODES.add("string-list-val");
		DATA_TYPE_NODES.add("nls-string-val");
		DATA_TYPE_NODES.add("nls-string-list-val");
		DATA_TYPE_NODES.add("varid-val");
		DATA_TYPE_NODES.add("varid-list-val");
		DATA_TYPE_NODES.add("struct-val");
		DATA_TYPE_NODES.add("double-list-val");
		DATA_TYPE_NODES.add("i32-list-val");
		DATA_TYPE_NODES.add("u32-list-val");
		DATA_TYPE_NODES.add("xml-val");
	}

	/**
	 * Result returned by getVariable. It is null until a variable element starts and is replaced
	 * by each later one.
	 */
	private Persistent<nbVarValue> _var;
	/**
	 * Main value of the variable, held until the variable element closes and then passed to
	 * setValue.
	 */
	private nbVarValue _varDataType;
	/**
	 * Slot id of the open metadata element. It is consumed by the first value that reaches
	 * addDataType outside a list or struct field.
	 */
	private String _metadataId;
	/**
	 * Stack that mixes open nbVarStruct values with String field ids from struct-element. A String
	 * on top means the next value belongs to that field of the struct just below it.
	 */
	private final ArrayList<Object> _structs = new ArrayList<>();

	/**
	 * List currently being filled. While it is set, every new value element is appended to it
	 * instead of going to a struct, a slot or the main value.
	 */
	private List<nbVarValue> _listType;
	/**
	 * Tag that opened _listType; its closing tag ends list mode.
	 */
	private String _listTypeTagName;

	// Used in start element nodes
	private nbVarValue _dataType;
	/**
	 * Created fresh for each element outside NO_TEXT_NODES and cleared once its text has been
	 * parsed into _dataType.
	 */
	private StringBuilder _buffer;

	/**
	 * The factory for creating new persistent variables.
	 */
	private final VarLibClassFactory _varLibClassFactory;

	/**
	 * Constructor.
	 * 
	 * @param registry
	 *            the class factory for creating new persistent variables.
	 */
	public PersistentContentHandler(final VarLibClassFactory registry) {
		this._varLibClassFactory = registry;
	}

	/**
	 * Get the variable parsed from the XML.
	 * 
	 * @return the variable.
	 */
	public Persistent<nbVarValue> getVariable() {
		return this._var;
	}

	// ContentHandler methods

	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attrs) throws SAXException {
		// Create buffer for elements with text
		if (!NO_TEXT_NODES.contains(qName)) {
			// A new buffer per element drops any text collected for an earlier element.
			this._buffer = new StringBuilder();
		}

		if (DATA_TYPE_NODES.contains(qName)) {
			// get appropriate variable type
			final nbVarValue val = VarTypeFactory.createFromXmlId(qName, attrs, this._listType != null);

			// Routing happens before the struct push below, so a nested struct is placed in its
			// parent's field rather than finding itself on top of the stack.
			addDataType(val);
			if (val instanceof nbVarStruct) {
				this._structs.add(val);
			} else if (val instanceof List) {
				// Unchecked cast: any value that implements List is treated as a list of
				// nbVarValue.
				this._listType = (List<nbVarValue>) val;
				this._listTypeTagName = qName;
			}

			if (this._buffer != null) {
				// Text-bearing value elements have just received a fresh buffer, so their value
				// becomes the target of the text parsed in endElement.
				this._dataType = val;
			}

		} else if (NODE_STRUCT_ELEMENT.equals(qName)) {
			// The field id waits on the stack until the field's value element arrives in
			// addDataType, which pops it.
			this._structs.add(attrs.getValue("fieldid"));
		} else if (NODE_METADATA.equals(qName)) {
			this._metadataId = attrs.getValue("slotid");
		} else if (NODE_VARIABLE.equals(qName)) {
			// Each attribute equal to yes, ignoring case, sets one bit: readonly 1, constant 2,
			// val-transient 4, persistent 8, nodelete 16, remote 32, globalid 64. For example,
			// persistent and readonly together give 9; a missing attribute or any other value
			// leaves its bit clear.
			int flags = 0;

			String value = attrs.getValue("persistent");
			if ("yes".equalsIgnoreCase(value)) {
				flags |= 8;
			}

			value = attrs.getValue("val-transient");
			if ("yes".equalsIgnoreCase(value)) {
				flags |= 4;
			}

			value = attrs.getValue("readonly");
			if ("yes".equalsIgnoreCase(value)) {
				flags |= 1;
			}

			value = attrs.getValue("constant");
			if ("yes".equalsIgnoreCase(value)) {
				flags |= 2;
			}

			value = attrs.getValue("remote");
			if ("yes".equalsIgnoreCase(value)) {
				flags |= 32;
			}

			value = attrs.getValue("globalid");
			if ("yes".equalsIgnoreCase(value)) {
				flags |= 64;
			}

			value = attrs.getValue("nodelete");
			if ("yes".equalsIgnoreCase(value)) {
				flags |= 16;
			}

			final String classPath = attrs.getValue("classpath");
			// The factory chooses the concrete class from the classpath attribute, and the flags
			// and classpath are then stored on the new instance.
			this._var = this._varLibClassFactory.instantiate(classPath);
			this._var.setTypeFlags(flags);
			this._var.setClassPath(classPath);
		}
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException {
		if (this._buffer != null) {
			// SAX may split one text node over several calls, so chunks are appended rather than
			// replaced.
			this._buffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException {
		// A pending text value is checked first, so the close of that value element is handled
		// here before any struct, list or variable checks.
		if (this._dataType != null) {
			if (this._buffer != null) {
				if (this._buffer.length() > 0) {

					// The first matching type decides the parse, and malformed text throws
					// NumberFormatException out of the parser. UInt32 text is read as a long and
					// UTC seconds as an int, so 4294967295 fits the unsigned case but would fail
					// Integer.parseInt.
					if (this._dataType instanceof nbVarInt32) {
						((nbVarInt32) this._dataType).setValue(Integer.parseInt(this._buffer.toString()));

					} else if (this._dataType instanceof nbVarUInt32) {
						((nbVarUInt32) this._dataType).setValue(Long.parseLong(this._buffer.toString()));

					} else if (this._dataType instanceof nbVarInt64) {
						((nbVarInt64) this._dataType).setValue(Long.parseLong(this._buffer.toString()));

					} else if (this._dataType instanceof nbVarFloat) {
						((nbVarFloat) this._dataType).setValue(Float.parseFloat(this._buffer.toString()));

					} else if (this._dataType instanceof nbVarDouble) {
						((nbVarDouble) this._dataType).setValue(Double.parseDouble(this._buffer.toString()));

					} else if (this._dataType instanceof nbVarBoolean) {
						((nbVarBoolean) this._dataType).setValue(Boolean.parseBoolean(this._buffer.toString()));

					} else if (this._dataType instanceof nbVarUTCTime) {
						((nbVarUTCTime) this._dataType).setValue(Integer.parseInt(this._buffer.toString()));

					} else if (this._dataType instanceof nbVarUTCMsecTime) {
						((nbVarUTCMsecTime) this._dataType).setValue(Long.parseLong(this._buffer.toString()));

					} else if (this._dataType instanceof nbVarString) {
						((nbVarString) this._dataType).setValue(this._buffer.toString());

					} else if (this._dataType instanceof nbVarPassword) {
						((nbVarPassword) this._dataType).setValue(this._buffer.toString());

					} else if (this._dataType instanceof nbVarNLSString) {
						((nbVarNLSString) this._dataType).setValue(this._buffer.toString());

					} else if (this._dataType instanceof nbVarVarID) {
						((nbVarVarID) this._dataType).setValue(this._buffer.toString());
					}
				}
				// NOTE: empty strings would not be enclosed and have no characters, we need to set them.
				else if (this._dataType instanceof nbVarString) {
					((nbVarString) this._dataType).setValue("");
				}

				// Clearing both fields stops later text or closing tags from changing this value.
				this._buffer = null;
			}

			this._dataType = null;
		} else if ("struct-val".equals(qName)) {
			// Pops the struct pushed in startElement. Its field id, if it had one, was already
			// removed when the struct was routed.
			this._structs.remove(this._structs.size() - 1);
		} else if (qName.equals(this._listTypeTagName)) {
			// Ends list mode, so later values go back to struct, slot or main-value routing.
			this._listType = null;
			this._listTypeTagName = null;
		} else if (NODE_VARIABLE.equals(qName)) {
			if (this._varDataType != null) {
				// The main value is applied only at the close, after all its children, such as
				// struct fields, have been filled.
				this._var.setValue(this._varDataType);
				this._varDataType = null;
			}
		}
	}

	/**
	 * Routes a new value by priority: the open list first, then a field id on top of _structs with
	 * its struct just below, then a pending metadata slot on the variable, and otherwise the
	 * variable's main value.
	 */
	private void addDataType(final nbVarValue data) {
		if (this._listType != null) {
			this._listType.add(data);
		} else {
			final int size = this._structs.size();
			// An empty stack yields null, which falls through to the slot or main-value cases.
			final Object obj = size == 0 ? null : this._structs.get(size - 1);
			if (obj instanceof String) {
				final String field = (String) this._structs.remove(size - 1);
				final nbVarStruct struct = (nbVarStruct) this._structs.get(size - 2);
				struct.put(field, data);
			} else {
				if (this._metadataId != null) {
					if (this._var != null) {
						// A metadata value seen before any variable element is dropped, but the
						// slot id is still cleared.
						this._var.put(this._metadataId, data);
					}
					this._metadataId = null;
				} else {
					this._varDataType = data;
				}
			}
		}
	}

	@Override
	public InputSource resolveEntity(final String publicId, final String systemId) {
		// Every external entity or DTD reference resolves to a document holding only an XML
		// declaration, so nothing is read from the given publicId or systemId.
		return new InputSource(new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
	}
}
