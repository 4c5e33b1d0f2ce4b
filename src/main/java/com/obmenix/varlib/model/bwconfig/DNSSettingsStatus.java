/*
 * Reads the same struct keys as DNSSettings (enable, domain, dns1 to dns3) but offers only
 * getters, plus conversion of each DNS server string into an IPAddress. Unlike DNSSettings, it
 * sets no id, class path or defaults when created, so its entries hold only what its struct is
 * given.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.IPAddress;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class DNSSettingsStatus extends PersistentImpl<nbVarValue>
{
    public final static String CLASS_PATH = "/nbDNSSettingsStatus";

    private static final String FIELD_ENABLE = "enable";
    private static final String FIELD_DOMAIN = "domain";
    private static final String FIELD_DNS1 = "dns1";
    private static final String FIELD_DNS2 = "dns2";
    private static final String FIELD_DNS3 = "dns3";

	public boolean getEnabled()
	{
		return VarUtils.getStructBoolean(getStruct(), FIELD_ENABLE);
	}
    
    public String getDomain()
    {
        return VarUtils.getStructString(getStruct(), FIELD_DOMAIN);
    }
    
    public String getDns1()
    {
        return VarUtils.getStructString(getStruct(), FIELD_DNS1);
    }
    
    public IPAddress getDns1IPAddress()
    {
    	// Returns null rather than throwing when the stored text is empty, missing or not a valid
    	// address.
    	return getIPAddress(getDns1());
    }
    
    public String getDns2()
    {
        return VarUtils.getStructString(getStruct(), FIELD_DNS2);
    }
    
    public IPAddress getDns2IPAddress()
    {
    	return getIPAddress(getDns2());
    }

    public String getDns3()
    {
        return VarUtils.getStructString(getStruct(), FIELD_DNS3);
    }
    
    public IPAddress getDns3IPAddress()
    {
    	return getIPAddress(getDns3());
    }
    
    @Override
    public String toString()
    {
        // Uses the same format as DNSSettings.toString and prints the raw strings, not the parsed
        // addresses.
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

    /**
     * Null and empty strings are rejected before parsing. Any other string goes to the IPAddress
     * constructor, and an IllegalArgumentException from it is caught so the method returns null
     * instead; other exception types still propagate.
     */
    private IPAddress getIPAddress(String dns)
    {
        if ( dns != null && dns.length() > 0 )
        {
            try
            {
            	return new IPAddress(dns);
            }
            catch (IllegalArgumentException e)
            {
            	// not a valid address
            }
        }
        
        return null;
    }
}
