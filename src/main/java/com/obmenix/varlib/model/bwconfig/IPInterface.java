/*
 * Wraps one stored struct that describes a network interface's configuration. Each getter reads a
 * named key from the struct returned by getStruct(). Each setter writes a VarUtils-made value
 * under that same key, so every accessor shares that single struct as its state. The two
 * "Supported" checks let a caller see whether the media and MTU keys are present before relying on
 * their getters.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;

public class IPInterface extends LabeledPersistentImpl implements IIPInterface {

    public static final String CLASS_PATH = "/nbIPInterface";

    /**
     * The MEDIA_ constants are the int codes meant for setMedia and getMedia; nothing in this
     * class checks a stored value against them.
     */
    public static final int MEDIA_AUTO = 0;

    public static final int MEDIA_FULL_100 = 1;

    public static final int MEDIA_HALF_100 = 2;

    public static final int MEDIA_FULL_10 = 3;

    public static final int MEDIA_HALF_10 = 4;

    public static final int MEDIA_FULL_1000 = 5;

    // private Json : -----------------------------------------------------

    private static final String FIELD_ENABLE = "enable";

    private static final String FIELD_HOSTNAME = "hostname";

    private static final String FIELD_IP = "ip";

    private static final String FIELD_SUBNET = "subnet";

    private static final String FIELD_GATEWAY = "gateway";

    private static final String FIELD_USEDHCP = "usedhcp";

    private static final String FIELD_NATALIAS = "natalias";

    private static final String FIELD_MEDIA = "media";

    private static final String FIELD_MTU = "mtu";

    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    public IPInterface() {
        // Every new instance is tagged with CLASS_PATH; unlike LocaleSettings and SMTPSettings, no
        // fixed id is set here.
        setClassPath(CLASS_PATH);
    }

    @Override
    public boolean isEnabled() {
        return VarUtils.getStructBoolean(getStruct(), FIELD_ENABLE);
    }

    public void setEnabled(boolean value) {
        // Written as a boolean value and read back by isEnabled through getStructBoolean under the
        // same "enable" key.
        getStruct().put(FIELD_ENABLE, VarUtils.makeBoolean(value));
    }

    @Override
    public String getHostName() {
        return VarUtils.getStructString(getStruct(), FIELD_HOSTNAME);
    }

    public void setHostName(String hostName) {
        getStruct().put(FIELD_HOSTNAME, VarUtils.makeString(hostName));
    }

    @Override
    public String getIp() {
        return VarUtils.getStructString(getStruct(), FIELD_IP);
    }

    public void setIp(String ip) {
        getStruct().put(FIELD_IP, VarUtils.makeString(ip));
    }

    @Override
    public String getSubnet() {
        return VarUtils.getStructString(getStruct(), FIELD_SUBNET);
    }

    public void setSubnet(String subnet) {
        getStruct().put(FIELD_SUBNET, VarUtils.makeString(subnet));
    }

    @Override
    public String getGateway() {
        return VarUtils.getStructString(getStruct(), FIELD_GATEWAY);
    }

    public void setGateway(String gateway) {
        getStruct().put(FIELD_GATEWAY, VarUtils.makeString(gateway));
    }

    public boolean isDhcp() {
        // The key is "usedhcp" rather than the method name, and IPInterfaceStatus reads the same
        // key.
        return VarUtils.getStructBoolean(getStruct(), FIELD_USEDHCP);
    }

    public void setDhcp(boolean dhcp) {
        getStruct().put(FIELD_USEDHCP, VarUtils.makeBoolean(dhcp));
    }

    public String getNatAlias() {
        return VarUtils.getStructString(getStruct(), FIELD_NATALIAS);
    }

    public void setNatAlias(String alias) {
        getStruct().put(FIELD_NATALIAS, VarUtils.makeString(alias));
    }

    public int getMedia() {
        return (int) VarUtils.getStructUInt32(getStruct(), FIELD_MEDIA);
    }

    public void setMedia(int value) {
        // Media is stored as an unsigned 32-bit value, and getMedia narrows it back to int with a
        // cast.
        getStruct().put(FIELD_MEDIA, VarUtils.makeUInt32(value));
    }

    public boolean isMediaSupported() {
        // Only the key's presence is tested, so a struct that has never held "media" reports false
        // even though getMedia can still be called.
        return getStruct().get(FIELD_MEDIA) != null;
    }

    public boolean isMTUSupported() {
        // Same presence test as isMediaSupported, applied to the "mtu" key.
        return getStruct().get(FIELD_MTU) != null;
    }

    public int getMTU() {
        return (int) VarUtils.getStructUInt32(getStruct(), FIELD_MTU);
    }

    public void setMTU(int mtu) {
        // Stored as unsigned 32-bit, like media; a later call to isMTUSupported then returns true.
        getStruct().put(FIELD_MTU, VarUtils.makeUInt32(mtu));
    }

    /**
     * For debugging
     */
    @Override
    public String toString() {
        // Only id, enable, ip, subnet (printed as "netmask"), gateway and hostname are included;
        // DHCP, NAT alias, media and MTU are left out.
        final StringBuilder buff = new StringBuilder();
        buff.append("id=");
        buff.append(getId());
        buff.append("; enabled=");
        buff.append(isEnabled());
        buff.append("; ip=");
        buff.append(getIp());
        buff.append("; netmask=");
        buff.append(getSubnet());
        buff.append("; gateway=");
        buff.append(getGateway());
        buff.append("; hostname=");
        buff.append(getHostName());
        return buff.toString();
    }
}
