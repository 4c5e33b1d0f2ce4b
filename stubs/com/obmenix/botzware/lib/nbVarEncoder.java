/*
 * Stand-in for the device variable library com.obmenix.botzware, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.botzware.lib;

import com.obmenix.botzware.impl.nbVarCodec;
import com.obmenix.botzware.interfaces.nbVarValue;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes one variable as a variable element, in the vocabulary PersistentContentHandler reads:
 * the flag attributes, the value element and one metadata element per slot. No XML declaration.
 */
public class nbVarEncoder {

    private static final String[] FLAG_NAMES = {"readonly", "constant", "val-transient", "persistent", "nodelete", "remote", "globalid"};

    private Writer _writer;

    public void setWriter(Writer writer) throws IOException {
        _writer = writer;
    }

    /**
     * The classpath attribute is the class path when one is given, else the class id.
     */
    public void startVariable(String varId, String classId, String classPath, int typeFlags, String guid) throws IOException {
        StringBuilder buf = new StringBuilder("<variable varid=\"").append(escape(varId));
        buf.append("\" classid=\"").append(escape(classId));
        buf.append("\" classpath=\"").append(escape(classPath != null ? classPath : classId)).append('"');
        for (int bit = 0; bit < FLAG_NAMES.length; bit++) {
            if ((typeFlags & (1 << bit)) != 0) {
                buf.append(' ').append(FLAG_NAMES[bit]).append("=\"yes\"");
            }
        }
        buf.append(" typeflags=\"").append(typeFlags).append('"');
        if (guid != null) {
            buf.append(" guid=\"").append(escape(guid)).append('"');
        }
        _writer.write(buf.append('>').toString());
    }

    public void addValue(nbVarValue value) throws IOException {
        if (value != null) {
            _writer.write(value.toXML());
        }
    }

    /**
     * Null and var-null values are skipped.
     */
    public void addMetaDataSlot(String slotId, nbVarValue value, boolean classDefault) throws IOException {
        if (value != null && !value.isVarNull()) {
            _writer.write("<metadata slotid=\"" + escape(slotId) + "\">" + value.toXML() + "</metadata>");
        }
    }

    public void endVariable() throws IOException {
        _writer.write("</variable>");
        _writer.flush();
    }

    private static String escape(String text) {
        return text == null ? "" : nbVarCodec.escape(text);
    }
}
