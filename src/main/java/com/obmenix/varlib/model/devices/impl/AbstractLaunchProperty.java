/*
 * Holds a launch property's port, username and password in one var struct, with typed getters and
 * setters over its named entries; AbstractDevice stores that struct in a device slot, which it
 * gets through getStruct. The password is kept as a password var holding the output of TEA.hideMe
 * and is read back through TEA.showMe.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.interfaces.nbVarPassword;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.isxc.util.TEA;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.ILaunchProperty;

public abstract class AbstractLaunchProperty implements ILaunchProperty {
    private static final String PORT_FIELD = "port"; //$NON-NLS-1$
    private static final String USERNAME_FIELD = "username"; //$NON-NLS-1$
    private static final String PASSWORD_FIELD = "password"; //$NON-NLS-1$

    private final nbVarStruct struct;

    public AbstractLaunchProperty() {
        struct = VarUtils.makeStruct(null);
    }

    public AbstractLaunchProperty(nbVarStruct struct) {
        this.struct = VarUtils.makeStruct(struct);
    }

    public String getPassword() {
        nbVarPassword password = (nbVarPassword) struct.get(PASSWORD_FIELD);
        
        // An unset password gives null rather than an empty string.
        if (password == null) {
            return null;
        }

        return TEA.showMe(password.getValue());
    }

    public int getPort() {
        return VarUtils.getStructInt(struct, PORT_FIELD);
    }

    public String getUsername() {
        return VarUtils.getStructString(struct, USERNAME_FIELD);
    }

    public void setPassword(String password) {
        // Null removes the entry, so getPassword returns null afterwards.
        if (password == null) {
            struct.remove(PASSWORD_FIELD);
        } else {
            struct.put(PASSWORD_FIELD, VarUtils.makePassword(TEA.hideMe(password)));
        }
    }

    public void setPort(int port) {
        struct.put(PORT_FIELD, VarUtils.makeInt32(port));
    }

    public void setUsername(String username) {
        struct.put(USERNAME_FIELD, VarUtils.makeString(username));
    }

    protected nbVarStruct getStruct() {
        return struct;
    }
}
