/*
 * DNS client settings held in the base class struct under the keys enable, domain and dns1 to
 * dns3. The getters and setters read and write those entries through VarUtils and keep no Java
 * fields of their own. The constructor sets the id to nbDNS, turns DNS on and sets the domain and
 * all three servers to empty strings, so every entry exists from the start.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class DNSSettings extends PersistentImpl<nbVarValue>
{
    public final static String CLASS_PATH = "/nbDNSSettings";

    private static final String FIELD_ENABLE = "enable";
    private static final String FIELD_DOMAIN = "domain";
    private static final String FIELD_DNS1 = "dns1";
    private static final String FIELD_DNS2 = "dns2";
    private static final String FIELD_DNS3 = "dns3";

    public DNSSettings()
    {
        setClassPath(DNSSettings.CLASS_PATH);

        setId("nbDNS");
        setEnabled(true);
        setDomain("");
        setDns1("");
        setDns2("");
        setDns3("");
    }

	/**
	 * Named getEnabled rather than isEnabled, and toString calls it by this name.
	 */
	public boolean getEnabled()
	{
		return VarUtils.getStructBoolean(getStruct(), FIELD_ENABLE);
	}
    
    public String getDns1()
    {
        return VarUtils.getStructString(getStruct(), FIELD_DNS1);
    }
    
    public String getDns2()
    {
        return VarUtils.getStructString(getStruct(), FIELD_DNS2);
    }
    
    public String getDns3()
    {
        return VarUtils.getStructString(getStruct(), FIELD_DNS3);
    }
    
    public String getDomain()
    {
        return VarUtils.getStructString(getStruct(), FIELD_DOMAIN);
    }
    
    public void setEnabled(boolean enabled)
    {
        getStruct().put(FIELD_ENABLE, VarUtils.makeBoolean(enabled));
    }
    
    /**
     * The setters store any string as given; no address format check is made here.
     */
    public void setDns1(String dns1)
    {
        getStruct().put(FIELD_DNS1, VarUtils.makeString(dns1));
    }
    
    public void setDns2(String dns2)
    {
        getStruct().put(FIELD_DNS2, VarUtils.makeString(dns2));
    }
    
    public void setDns3(String dns3)
    {
        getStruct().put(FIELD_DNS3, VarUtils.makeString(dns3));
    }
    
    public void setDomain(String domain)
    {
        getStruct().put(FIELD_DOMAIN, VarUtils.makeString(domain));
    }
    
    @Override
    public String toString()
    {
        // Builds "id=<id>; enabled=<flag>; dns1=...; dns2=...; dns3=...; domain=...", with the
        // domain last even though the constructor sets it first.
        StringBuilder buff = new StringBuilder();
        
        buff.append("id=");
        buff.append(getId());
        buff.append("; enabled=");
        buff.append(getEnabled());
        buff.append("; dns1=");
        buff.append(getDns1());
        buff.append("; dns2=");
        buff.append(getDns2());
        buff.append("; dns3=");
        buff.append(getDns3());
        buff.append("; domain=");
        buff.append(getDomain());
        
        return buff.toString();
    }
}
