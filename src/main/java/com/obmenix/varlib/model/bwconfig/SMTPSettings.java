/*
 * Stores mail-sending settings. The sender address is kept at the top level of the struct, and
 * each server's hostname, port, user, password and SSL mode live in a sub-struct keyed "mail_" +
 * num, e.g. num 1 gives "mail_1". Getters fall back to null, 0 or 1 when that sub-struct is
 * missing. Setters create an empty sub-struct on first use, so the sub-struct appears as soon as
 * any per-server setter is called. The constructor fixes the class path and the id, and
 * isConfigured looks only at server 0.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.botzware.interfaces.nbVarPassword;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

/**
 * SMTP settings. Each mail server's settings are kept in a sub-struct
 * named "mail_" + server number.
 */
public class SMTPSettings extends PersistentImpl<nbVarValue> {

    /**
     * The USESSL_ codes are stored as signed 32-bit values by setUseSSL; getUseSSL returns 1
     * (USESSL_WHENAVAIL) when no sub-struct exists.
     */
    public static final int USESSL_NEVER = 0;

    public static final int USESSL_WHENAVAIL = 1;

    public static final int USESSL_ALWAYS_WEAK_CERT = 2;

    public static final int USESSL_ALWAYS_VALID_CERT = 3;

    public static final int USESSL_ALWAYS_STRICT_CERT = 4;

    // Class path
    public static final String CLASS_PATH = "/nbSMTPSettings";

    // Private JSON : -----------------------------------------------------
    private static final String FIELD_FROM = "from";

    private static final String FIELD_HOSTNAME = "hostname";

    private static final String FIELD_PORT = "port";

    private static final String FIELD_USER = "user";

    private static final String FIELD_PASSWORD = "password";

    private static final String FIELD_USESSL = "usessl";

    // C'tor : ------------------------------------------------------------
    public SMTPSettings() {
        setClassPath(CLASS_PATH);
        // Because the id is fixed, every instance addresses the record "nbSMTP".
        setId("nbSMTP");
    }

    // public methods : ---------------------------------------------------
    public boolean isConfigured() {
        // Only server 0 counts: a hostname set only for server 1 leaves this false, and so does an
        // empty string.
        final String host = getHostName(0);
        return host != null && host.length() > 0;
    }

    public String getFromAddress() {
        return VarUtils.getStructString(getStruct(), FIELD_FROM);
    }

    public void setFromAddress(String from) {
        getStruct().put(FIELD_FROM, VarUtils.makeString(from));
    }

    public int getUseSSL(int num) {
        // The cast throws ClassCastException if "mail_" + num holds something that is not a
        // struct.
        final nbVarStruct struct = (nbVarStruct) getStruct().get("mail_" + num);
        if (struct != null) {
            return VarUtils.getStructInt(struct, FIELD_USESSL);
        } else {
            // This default applies only when the whole sub-struct is missing. If the sub-struct
            // exists but lacks "usessl", for example after setHostName(num, null) created it
            // empty, the result comes from VarUtils.getStructInt instead.
            return 1; // default to WHENAVAIL
        }
    }

    public void setUseSSL(int num, int value) {
        setInt(num, FIELD_USESSL, value);
    }

    public String getHostName(int num) {
        return getString(num, FIELD_HOSTNAME);
    }

    public void setHostName(int num, String hostname) {
        setString(num, FIELD_HOSTNAME, hostname);
    }

    public int getPort(int num) {
        return getInt(num, FIELD_PORT);
    }

    public void setPort(int num, int port) {
        // The port is stored unsigned through setUInt, while getPort reads it back through
        // getStructInt.
        setUInt(num, FIELD_PORT, port);
    }

    public String getUser(int num) {
        return getString(num, FIELD_USER);
    }

    public void setUser(int num, String user) {
        setString(num, FIELD_USER, user);
    }

    public void setPassword(int num, String password) {
        nbVarStruct struct = (nbVarStruct) getStruct().get("mail_" + num);
        if (struct == null) {
            // Created lazily, so setting a password for a new server number also creates that
            // server's sub-struct.
            struct = VarUtils.makeStruct(null);
            getStruct().put("mail_" + num, struct);
        }
        if (password == null) {
            // Passing null removes the key, so getPassword returns null afterwards rather than an
            // empty string.
            struct.remove(FIELD_PASSWORD);
        } else {
            // The password is stored as a password-typed value, not a plain string; getPassword
            // unwraps it with getValue.
            struct.put(FIELD_PASSWORD, VarUtils.makePassword(password));
        }
    }

    public String getPassword(int num) {
        final nbVarStruct struct = (nbVarStruct) getStruct().get("mail_" + num);
        // A null result at either level, whether the sub-struct or the field is missing, gives
        // null; the cast below expects the password type written by setPassword.
        if (struct == null) {
            return null;
        }
        final nbVarPassword password = (nbVarPassword) struct.get(FIELD_PASSWORD);
        if (password == null) {
            return null;
        }
        return password.getValue();
    }

    // private methods : --------------------------------------------------
    private String getString(int num, String field) {
        final nbVarStruct struct = (nbVarStruct) getStruct().get("mail_" + num);
        if (struct != null) {
            // When the sub-struct is missing the result is null, so getHostName(0) on fresh
            // settings is null and isConfigured returns false.
            return VarUtils.getStructString(struct, field);
        } else {
            return null;
        }
    }

    private void setString(int num, String field, String value) {
        nbVarStruct struct = (nbVarStruct) getStruct().get("mail_" + num);
        // Even a null value creates an empty sub-struct, so a later getUseSSL for that num no
        // longer falls back to 1.
        if (struct == null) {
            struct = VarUtils.makeStruct(null);
            getStruct().put("mail_" + num, struct);
        }
        if (value == null) {
            struct.remove(field);
        } else {
            struct.put(field, VarUtils.makeString(value));
        }
    }

    private int getInt(int num, String field) {
        final nbVarStruct struct = (nbVarStruct) getStruct().get("mail_" + num);
        if (struct != null) {
            return VarUtils.getStructInt(struct, field);
        } else {
            // With no sub-struct the result is 0, so getPort on an unused server number returns 0.
            return 0;
        }
    }

    private void setInt(int num, String field, int value) {
        nbVarStruct struct = (nbVarStruct) getStruct().get("mail_" + num);
        if (struct == null) {
            struct = VarUtils.makeStruct(null);
            getStruct().put("mail_" + num, struct);
        }
        // There is no null case here because the value is a primitive int; any existing value
        // under the field is replaced.
        struct.put(field, VarUtils.makeInt32(value));
    }

    private void setUInt(int num, String field, int value) {
        nbVarStruct struct = (nbVarStruct) getStruct().get("mail_" + num);
        if (struct == null) {
            struct = VarUtils.makeStruct(null);
            getStruct().put("mail_" + num, struct);
        }
        // Same lazy creation as setInt, but the value is stored as unsigned 32-bit.
        struct.put(field, VarUtils.makeUInt32(value));
    }

    /**
     * For debugging
     */
    @Override
    public String toString() {
        // Only server numbers 0 and 1 are printed, labelled server1 and server2; passwords and SSL
        // modes are left out.
        final StringBuilder buff = new StringBuilder();
        buff.append("id=");
        buff.append(getId());
        buff.append("; from address=");
        buff.append(getFromAddress());
        buff.append("; server1=");
        buff.append(getHostName(0));
        buff.append("; server2=");
        buff.append(getHostName(1));
        buff.append("; port1=");
        buff.append(getPort(0));
        buff.append("; port2=");
        buff.append(getPort(1));
        buff.append("; user1=");
        buff.append(getUser(0));
        buff.append("; user2=");
        buff.append(getUser(1));
        return buff.toString();
    }
}
