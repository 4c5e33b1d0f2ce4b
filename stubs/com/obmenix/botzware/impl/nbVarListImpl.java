/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.impl;

import com.obmenix.botzware.interfaces.nbVarValue;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * Base of the list values: a java.util.List of its elements with a null flag.
 */
public abstract class nbVarListImpl<E extends nbVarValue> extends AbstractList<E> implements nbVarValue, nbVarValueEncode {

    /**
     * Keeps the elements in a private ArrayList and the var-null flag apart from them. setToNull
     * empties the list, and equality, hashing, XML and the encoding all check the flag, so an
     * empty list and a null list differ.
     */
    private final ArrayList<E> _elements = new ArrayList<>();
    private boolean _null;

    @Override
    public E get(int index) {
        return _elements.get(index);
    }

    @Override
    public int size() {
        return _elements.size();
    }

    @Override
    public E set(int index, E element) {
        return _elements.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        _elements.add(index, element);
    }

    @Override
    public E remove(int index) {
        return _elements.remove(index);
    }

    public boolean isVarNull() {
        return _null;
    }

    public void setToNull() {
        clear();
        _null = true;
    }

    public String toXML() {
        String name = nbVarCodec.xmlName(getVarType());
        if (_null) {
            return "<" + name + " isnull=\"yes\"/>";
        }
        StringBuilder buf = new StringBuilder("<").append(name).append('>');
        for (E element : this) {
            if (element != null) {
                buf.append(element.toXML());
            }
        }
        return buf.append("</").append(name).append('>').toString();
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((nbVarListImpl<?>) obj)._null == _null && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode() + (_null ? 1 : 0);
    }

    public byte[] getEncodedValue(boolean withType) {
        return nbVarCodec.encode(_null, out -> {
            out.writeInt(size());
            for (E element : this) {
                nbVarCodec.writeValue(out, element);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setUsingEncodedValue(byte[] encoded, boolean withType) throws nbVarDecodingException {
        clear();
        _null = nbVarCodec.decode(encoded, in -> {
            for (int count = in.readInt(); count > 0; count--) {
                add((E) nbVarCodec.readValue(in));
            }
        });
    }
}
