/*
 * Gives a read-only view of location fields held in an optional nbVarStruct, returning each value
 * as the toString of its stored var. A null struct behaves as an empty location. The named
 * accessors read fixed keys through getValue. equals and hashCode compare the field count and the
 * string values, so this object can equal any Location with the same values.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.model.devices.Location;

import java.util.Collection;
import java.util.Collections;

/**
 * Implementation of Location interface.
 */
public class LocationImpl
    implements Location
{
    /**
     * Stays null when the default constructor is used; nothing in this class assigns it later, so
     * such an instance is always empty.
     */
    private nbVarStruct _struct;

    /**
     * Default constructor. Creates a new empty location.
     */
    public LocationImpl()
    {
    }

    /**
     * Create a new <code>LocationImpl</code> that wraps the given
     * <code>nbVarStruct</code>.
     *
     * @param struct the <code>nbVarStruct</code> to wrap.
     */
    public LocationImpl(nbVarStruct struct)
    {
        _struct = struct;
    }

    @Override
    public Collection<String> getFields()
    {
        Collection<String> fields;
        if (_struct != null)
            fields = _struct.keySet();
        else
            fields = Collections.emptySet();

        return fields;
    }

    @Override
    public String getValue(String field)
    {
        String val = null;

        if (_struct != null)
        {
            nbVarValue varValue = _struct.get(field);
            // Null means the field is not present in the struct.
            if (varValue != null) val = varValue.toString();
        }

        return val;
    }

    @Override
    public String getDisplayValue(String field)
    {
        // An integer value of this field becomes a lookup key; for example "2" gives
        // "location.ENCLOSURERELLOC.2". A non-numeric or absent value makes parseInt throw
        // NumberFormatException, which falls through to the raw value.
        if ("ENCLOSURERELLOC".equals(field))
        {
            try
            {
                int enumeration = Integer.parseInt(getValue(field));
                return "location.ENCLOSURERELLOC." + enumeration;
            } catch (NumberFormatException ignore)
            {
            }
        }
        return getValue(field);
    }

    @Override
    public String getGenericLocation()
    {
        return getValue("LOCATION");
    }

    @Override
    public String getContact()
    {
        return getValue("CONTACT");
    }

    @Override
    public String getName()
    {
        return getValue("SYSNAME");

    }

    @Override
    public String getNotes()
    {
        return getValue("NOTES");
    }

    @Override
    public boolean isEmpty()
    {
        return _struct == null || _struct.isEmpty();
    }

    @Override
    public String toString()
    {
        return (_struct != null) ? _struct.toString() : Collections.emptyMap().toString();
    }

    @Override
    public int hashCode()
    {
        // From the string values, as equals compares them.
        int result = 0;
        // Summing the per-field terms makes the hash independent of field order, matching equals,
        // which does not depend on order.
        for (String field : getFields()) result += field.hashCode() ^ getValue(field).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;

        if (obj instanceof Location)
        {
            Location other = (Location) obj;

            Collection<String> f1 = getFields();
            Collection<String> f2 = other.getFields();
            // Locations are equal when they have the same number of fields and each field of this
            // one has an equal string value in the other; for example {A=1, B=2} equals {B=2,
            // A=1}.
            if (f1.size() == f2.size())
            {
                for (String field : f1)
                {
                    if (!getValue(field).equals(other.getValue(field))) return false;
                }

                return true;
            }
        }

        return false;
    }
}
