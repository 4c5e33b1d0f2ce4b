/*
 * Reads an interface's state from a stored struct through getters only, and offers no setters. It
 * uses the same key names as IPInterface for enable, gateway, hostname, ip, subnet and usedhcp.
 * Each getter reads its key straight from getStruct(). Because there is no constructor, no class
 * path is set on construction here.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;

/**
 * It implements IIPInterface just as IPInterface does, so callers typed on the interface can read
 * either the configured or the reported values.
 */
public class IPInterfaceStatus extends LabeledPersistentImpl implements IIPInterface {

    public static final String CLASS_PATH = "/nbIPInterfaceStatus";

    // Private JSON : -----------------------------------------------------

    private static final String FIELD_ENABLE = "enable";

    private static final String FIELD_GATEWAY = "gateway";

    private static final String FIELD_HOSTNAME = "hostname";

    private static final String FIELD_IP = "ip";

    private static final String FIELD_SUBNET = "subnet";

    private static final String FIELD_USEDHCP = "usedhcp";

    // = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    @Override
    public String getGateway() {
        return VarUtils.getStructString(getStruct(), FIELD_GATEWAY);
    }

    @Override
    public String getHostName() {
        return VarUtils.getStructString(getStruct(), FIELD_HOSTNAME);
    }

    @Override
    public String getIp() {
        return VarUtils.getStructString(getStruct(), FIELD_IP);
    }

    @Override
    public String getSubnet() {
        return VarUtils.getStructString(getStruct(), FIELD_SUBNET);
    }

    public boolean isDhcp() {
        // Reads "usedhcp", the key that IPInterface.setDhcp writes.
        return VarUtils.getStructBoolean(getStruct(), FIELD_USEDHCP);
    }

    @Override
    public boolean isEnabled() {
        return VarUtils.getStructBoolean(getStruct(), FIELD_ENABLE);
    }

    /**
     * For debugging
     */
    @Override
    public String toString() {
        // Prints the same fields, in the same order and with the same labels, as
        // IPInterface.toString, so the two outputs can be compared side by side.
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
