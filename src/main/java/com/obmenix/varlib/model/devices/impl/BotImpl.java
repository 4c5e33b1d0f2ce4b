/*
 * Models a bot device on top of the inherited device slots, adding version, MAC address, post-only
 * and server flags, collect and contact times, and a host that is read from and written to a
 * nested host struct. The Host object is built on first use and cached, and it takes the bot id
 * and post-only flag when it is built or set. Bots are ordered among themselves by label or id,
 * while comparisons with other devices use the inherited pod-before-bot rule.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUTCMsecTime;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.Host;
import com.obmenix.isxc.util.HostImpl;
import com.obmenix.isxc.util.NLSComparator;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.Bot;
import com.obmenix.varlib.model.devices.Device;

/**
 * Implementation of Bot interface.
 */
public class BotImpl extends AbstractDevice implements Bot {
    private static final long serialVersionUID = -4787284122760261571L;

    private static final String SLOT_VERSION = "version"; //$NON-NLS-1$
    private static final String SLOT_MAC_ADDRESS = "macAddress"; //$NON-NLS-1$

    private transient Host _host;
    /**
     * Kept only on this instance, not in a var slot, and starts as true.
     */
    private boolean _accessible = true;

    public BotImpl() {
      init();
    }

    private void init() {
        // Each new bot gets a global id and the /nbDevice/nbBot class path from its constructor.
        setGlobalId(true);
        setClassPath("/nbDevice/nbBot"); //$NON-NLS-1$
    }

    public void setAccessible(boolean access) {
      _accessible = access;
    }

    @Override
    public boolean isAccessible() {
        return _accessible;
    }

    public String getBasePodId() {
        // Derived, not stored: a bot with id "b7" gives "b7_nbBaseEnclosure".
        return new StringBuilder().append(getId()).append("_").append("nbBaseEnclosure").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getVersion() {
        return getString(SLOT_VERSION);
    }

    public void setVersion(String version) {
        putString(SLOT_VERSION, version);
    }

    public String getMacAddress() {
        return getString(SLOT_MAC_ADDRESS);
    }

    public void setMacAddress(String mac) {
        putString(SLOT_MAC_ADDRESS, mac);
    }

    public Host getHost() {
        // The host is built from the host struct once and then cached; the struct must contain ip
        // and hostname entries, because toString is called on both. Without a host slot, null is
        // returned and the next call tries again.
        if (_host == null){
            nbVarStruct struct = (nbVarStruct)get("host"); //$NON-NLS-1$
            if (struct != null) {
            	HostImpl host = new HostImpl(struct.get("ip").toString(), //$NON-NLS-1$
                        struct.get("hostname").toString(), //$NON-NLS-1$
                        (int)VarUtils.getStructUInt32(struct, "port"), //$NON-NLS-1$
                        VarUtils.getStructBoolean(struct, "isSSL"), //$NON-NLS-1$
                        VarUtils.getStructBoolean(struct, "isHostname")); //$NON-NLS-1$
            	host.setBotId(this.getId());
            	// The post-only flag is copied when the host is built, so a later setPostOnly does
            	// not reach the cached host.
            	host.setIsPostOnly(this.isPostOnly());
                _host = host;
            }
        }
        return _host;
    }

    /**
     * The argument must be a HostImpl. It is given this bot's id and post-only flag and is cached,
     * then written out as a host struct whose port is an unsigned 32-bit value that getHost casts
     * back to int.
     */
    public void setHost(Host host) {
    	((HostImpl)host).setBotId(this.getId());
    	((HostImpl)host).setIsPostOnly(this.isPostOnly());
    	_host = host;
    	
    	nbVarStruct struct = VarUtils.makeStruct(null);
        struct.put("ip", VarUtils.makeString(_host.getIpAddress().toString())); //$NON-NLS-1$
        struct.put("hostname", VarUtils.makeString(_host.getHostName())); //$NON-NLS-1$
        struct.put("port", VarUtils.makeUInt32(_host.getPort())); //$NON-NLS-1$
        struct.put("isSSL", VarUtils.makeBoolean(_host.isSSL())); //$NON-NLS-1$
        struct.put("isHostname", VarUtils.makeBoolean(_host.isContactAsHostName())); //$NON-NLS-1$

        put("host", struct); //$NON-NLS-1$
    }

    public boolean isPostOnly() {
        return getBool("nbPostOnly"); //$NON-NLS-1$
    }

    public void setPostOnly(boolean postOnly) {
        putBool("nbPostOnly", postOnly); //$NON-NLS-1$
    }

    public long getServerLastCollectTime() {
        // An absent slot reads as 0; the bot collect time and the last contact time follow the
        // same rule.
        nbVarUTCMsecTime utc = (nbVarUTCMsecTime)get("serverlastcollect"); //$NON-NLS-1$

        if (utc != null) {
            return utc.getValue();
        }

        return 0;
    }

    public void setServerLastCollectTime(long time) {
        put("serverlastcollect", VarUtils.makeUTCMsecTime(time)); //$NON-NLS-1$
    }

    public long getBotLastCollectTime() {
        nbVarUTCMsecTime utc = (nbVarUTCMsecTime)get("botlastcollect"); //$NON-NLS-1$

        if (utc != null) {
            return utc.getValue();
        }

        return 0;
    }

    public void setBotLastCollectTime(long time) {
        put("botlastcollect", VarUtils.makeUTCMsecTime(time)); //$NON-NLS-1$
    }

    public long getLastContactInMillis() {
        nbVarUTCMsecTime utc = (nbVarUTCMsecTime)get("nbLastContact"); //$NON-NLS-1$

        if (utc != null) {
            return utc.getValue();
        }

        return 0;
    }

    public void setLastContactInMillis(long millis) {
        put("nbLastContact", VarUtils.makeUTCMsecTime(millis)); //$NON-NLS-1$
    }

    public boolean isServer() {
        return getBool("nbIsServer"); //$NON-NLS-1$
    }

    public void setIsServer(boolean isServer) {
        putBool("nbIsServer", isServer); //$NON-NLS-1$
    }

    @Override public int compareTo(Device other) {
    	// Devices that are not bots use the inherited rule, which puts pods before bots.
    	if (!(other instanceof Bot)) {
    		return super.compareTo(other);
    	}
        NLSComparator comparator = NLSComparator.getInstance();

        int rc;

        // Among bots, each bot's label, or its id when it has none, is compared. Ids decide
        // between equal labels, so distinct bots never compare as equal.
        rc = comparator.compare(getLabel() != null ? getLabel() : getId(),
                other.getLabel() != null ? other.getLabel() : other.getId());
        // Example: two bots labelled "A" with ids "1" and "2" tie on the label, and the ids then
        // order the first before the second.
        if (rc == 0) {
            rc = comparator.compare(getId(), other.getId());
        }

        return rc;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // Calling getHost here may build and cache the Host as a side effect.
        StringBuilder buf = new StringBuilder();
        buf.append("id = "); buf.append(getId());     //$NON-NLS-1$
        buf.append("; model = "); buf.append(getModel());  //$NON-NLS-1$
        buf.append("; type = "); buf.append(getType());  //$NON-NLS-1$
        buf.append("; label = "); buf.append(getLabel());  //$NON-NLS-1$
        buf.append("; host = "); buf.append(getHost()); //$NON-NLS-1$
        buf.append("; mac = "); buf.append(getMacAddress());  //$NON-NLS-1$
        buf.append("; version = "); buf.append(getVersion());  //$NON-NLS-1$

        return buf.toString();
    }
}
