/*
 * Firewall on/off flag and internal and external interface names, stored only in the base class
 * struct and read and written through VarUtils. The constructor sets the id to nbFirewall,
 * disables the firewall and sets both interface names to empty strings.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class FirewallSettings extends PersistentImpl<nbVarValue>
{
    public final static String CLASS_PATH = "/nbFirewallSettings";
    /**
     * The enable key here is "enabled", not "enable" as in the DNS and DHCP settings, so the key
     * constants cannot be shared between these classes.
     */
    private static final String FIELD_ENABLE = "enabled";
    private static final String FIELD_INTERNAL_IF = "internal_if";
    private static final String FIELD_EXTERNAL_IF = "external_if";

    public FirewallSettings()
    {
       setId("nbFirewall");
       setClassPath(FirewallSettings.CLASS_PATH);

       setEnabled(false);
       setInternalIf("");
       setExternalIf("");
    }
    
    public boolean isEnabled()
    {
        return VarUtils.getStructBoolean(getStruct(), FIELD_ENABLE);
    }
    
    public void     setEnabled(boolean enabled)
    {
       getStruct().put(FIELD_ENABLE, VarUtils.makeBoolean(enabled));
    }
    
    public String getInternalIf()
    {
        return VarUtils.getStructString(getStruct(), FIELD_INTERNAL_IF);
    }
    
    public void setInternalIf(String ifname)
    {
       getStruct().put(FIELD_INTERNAL_IF, VarUtils.makeString(ifname));
    }
    
    public String getExternalIf()
    {
        return VarUtils.getStructString(getStruct(), FIELD_EXTERNAL_IF);
    }
    
    public void setExternalIf(String ifname)
    {
       getStruct().put(FIELD_EXTERNAL_IF, VarUtils.makeString(ifname));
    }

}
