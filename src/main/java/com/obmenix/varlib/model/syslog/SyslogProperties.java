package com.obmenix.varlib.model.syslog;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

/**
 * The enabled flag is the variable's own boolean value. Every other setting lives in a named slot,
 * and each getter supplies its own fallback value.
 */
public class SyslogProperties extends PersistentImpl<nbVarValue> {

    private static final long serialVersionUID = -7054880548320858998L;

    private static final int DEFAULT_TIMEOUT_MILLISECONDS = 5000;
    /**
     * This Java literal is the four characters backslash, r, backslash, n. It is not a CR LF pair.
     */
    private static final String DEFAULT_POSTFIX = "\\r\\n";
    private static final int DEFAULT_MAX_RETRY_COUNT = 2;
    private static final int DEFAULT_PORT = 514;
    /**
     * Enum defaults are kept as name() strings so the getters can pass them straight to valueOf.
     */
    private static final String DEFAULT_MESSAGE_FORMAT = MessageFormat.RFC_3164.name();
    private static final String DEFAULT_FACILITY = Facility.AUDIT.name();
    private static final String DEFAULT_APPNAME = "DCE";
    private static final String DEFAULT_PROTOCOL = Protocol.UDP.name();

    public static final String CLASS_PATH = "/nbSyslogProperties";
    public static final String VAR_ID = "nbSyslogProperties";

    /**
     * Slot keys are the stored names. Renaming one leaves values saved under the old key
     * unreachable.
     */
    private static final String SLOT_PROTOCOL = "protocol";
    private static final String SLOT_APP_NAME = "appName";
    private static final String SLOT_FACILITY = "facility";
    private static final String SLOT_SENDER_HOST_NAME = "senderHostName";
    private static final String SLOT_MESSAGE_FORMAT = "messageFormat";
    private static final String SLOT_SYSLOG_SERVER_HOSTNAME = "syslogServerHostname";
    private static final String SLOT_SYSLOG_SERVER_PORT = "syslogServerPort";
    private static final String SLOT_MAX_RETRY_COUNT = "maxRetryCount";
    private static final String SLOT_POSTFIX = "postfix";
    private static final String SLOT_SOCKET_CONNECT_TIMEOUT_IN_MILLIS = "socketConnectTimeoutInMillis";
    private static final String SLOT_SSL = "ssl";


    /**
     * A new instance starts disabled and sets no slots, so every getter returns its fallback.
     */
    public SyslogProperties() {
        setClassPath(CLASS_PATH);
        setId(VAR_ID);
        setGlobalId(true);
        setValue(VarUtils.makeBoolean(false));
    }

    /**
     * 
     * @return Value of syslog flag.
     */
    public boolean isEnabled() {
        // This cast holds only while the value is set through the constructor or setEnabled, both
        // of which store a boolean.
        return ((nbVarBoolean) getValue()).getValue();
    }

    /**
     * 
     * @param enabled Set the syslog flag.
     */
    public void setEnabled(final boolean enabled) {
        setValue(VarUtils.makeBoolean(enabled));
    }

    /**
     * 
     * @return see {@link Protocol}
     */
    public Protocol getProtocol() {
        String name = getString(SLOT_PROTOCOL, DEFAULT_PROTOCOL);
        // valueOf is case-sensitive. A stored name that is not a Protocol constant throws
        // IllegalArgumentException.
        return Protocol.valueOf(name);
    }

    /**
     * 
     * @param protocol see {@link Protocol}
     */
    public void setProtocol(final Protocol protocol) {
        // A null protocol throws NullPointerException here, before anything is stored.
        putString(SLOT_PROTOCOL, protocol.name());
    }

    public String getAppName() {
        return getString(SLOT_APP_NAME, DEFAULT_APPNAME);
    }

    public void setAppName(final String appName) {
        putString(SLOT_APP_NAME, appName);
    }

    /**
     * 
     * @return see {@link Facility}
     */
    public Facility getFacility() {
        // A stored name that is not a Facility constant throws IllegalArgumentException.
        return Facility.valueOf(getString(SLOT_FACILITY, DEFAULT_FACILITY));
    }

    /**
     * 
     * @param facility see {@link Facility}
     */
    public void setFacility(final Facility facility) {
        putString(SLOT_FACILITY, facility.name());
    }

    /**
     * 
     * @return syslog message originator hostname.
     */
    public String getSenderHostName() {
        // There is no default sender; an empty string is returned when unset.
        return getString(SLOT_SENDER_HOST_NAME, "");
    }

    public void setSenderHostName(final String senderHostName) {
        putString(SLOT_SENDER_HOST_NAME, senderHostName);
    }

    /**
     * 
     * @return see {@link MessageFormat}
     */
    public MessageFormat getMessageFormat() {
        // A stored name that is not a MessageFormat constant throws IllegalArgumentException.
        return MessageFormat.valueOf(getString(SLOT_MESSAGE_FORMAT, DEFAULT_MESSAGE_FORMAT));
    }

    /**
     * 
     * @param messageFormat see {@link MessageFormat}
     */
    public void setMessageFormat(final MessageFormat messageFormat) {
        putString(SLOT_MESSAGE_FORMAT, messageFormat.name());
    }

    /**
     * 
     * @return hostname of the syslog server that syslog messages are sent to.
     */
    public String getSyslogServerHostname() {
        return getString(SLOT_SYSLOG_SERVER_HOSTNAME, "");
    }

    /**
     * 
     * @param syslogServerHostname hostname of the syslog server that syslog messages are sent to.
     */
    public void setSyslogServerHostname(final String syslogServerHostname) {
        putString(SLOT_SYSLOG_SERVER_HOSTNAME, syslogServerHostname);
    }

    /**
     * 
     * @return port number of the syslog server that syslog messages are sent to.
     */
    public int getSyslogServerPort() {
        // 514 is the standard syslog port.
        return getInt(SLOT_SYSLOG_SERVER_PORT, DEFAULT_PORT);
    }

    /**
     * 
     * @param syslogServerPort port number of the syslog server that syslog messages are sent to.
     */
    public void setSyslogServerPort(final int syslogServerPort) {
        // No range check; any int is stored as given.
        putInt32(SLOT_SYSLOG_SERVER_PORT, syslogServerPort);
    }

    /**
     * 
     * @return how many retries should be done in case message failed to be delivered
     */
    public int getMaxRetryCount() {
        return getInt(SLOT_MAX_RETRY_COUNT, DEFAULT_MAX_RETRY_COUNT);
    }

    /**
     * 
     * @param maxRetryCount how many retries should be done in case message failed to be delivered
     */
    public void setMaxRetryCount(final int maxRetryCount) {
        putInt32(SLOT_MAX_RETRY_COUNT, maxRetryCount);
    }

    /**
     * 
     * @return syslog message format postfix
     */
    public String getPostfix() {
        return getString(SLOT_POSTFIX, DEFAULT_POSTFIX);
    }

    /**
     * 
     * @param postfix syslog message format postfix
     */
    public void setPostfix(final String postfix) {
        putString(SLOT_POSTFIX, postfix);
    }

    /**
     * 
     * @return socket connection timeout for syslog server.
     */
    public int getSocketConnectTimeoutInMillis() {
        // 5000 ms, which is 5 seconds.
        return getInt(SLOT_SOCKET_CONNECT_TIMEOUT_IN_MILLIS, DEFAULT_TIMEOUT_MILLISECONDS);
    }

    /**
     * 
     * @param socketConnectTimeoutInMillis socket connection timeout for syslog server.
     */
    public void setSocketConnectTimeoutInMillis(final int socketConnectTimeoutInMillis) {
        putInt32(SLOT_SOCKET_CONNECT_TIMEOUT_IN_MILLIS, socketConnectTimeoutInMillis);
    }

    /**
     * 
     * @return flag indicating if syslog server uses SSL.
     */
    public boolean isSsl() {
        return getBool(SLOT_SSL, false);
    }

    /**
     * 
     * @param ssl flag indicating if syslog server uses SSL.
     */
    public void setSsl(final boolean ssl) {
        putBool(SLOT_SSL, ssl);
    }

    @Override
    public String toString() {
        // Every getter is called, so an invalid stored enum name makes toString throw as well.
        return "SyslogProperties [Enabled=" + isEnabled() + ", Protocol=" + getProtocol() + ", AppName=" + getAppName() + ", Facility=" + getFacility() + ", SenderHostName=" + getSenderHostName() + ", MessageFormat=" + getMessageFormat() + ", SyslogServerHostname=" + getSyslogServerHostname() + ", SyslogServerPort=" + getSyslogServerPort() + ", MaxRetryCount=" + getMaxRetryCount() + ", Postfix=" + getPostfix() + ", SocketConnectTimeoutInMillis=" + getSocketConnectTimeoutInMillis() + ", Ssl=" + isSsl() + "]";
    }
}
