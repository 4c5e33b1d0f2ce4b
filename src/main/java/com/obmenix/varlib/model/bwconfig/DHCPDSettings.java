/*
 * DHCP server settings kept entirely in the base class struct: each getter reads its field through
 * VarUtils, each setter replaces it, and there are no separate Java fields. The constructor sets
 * the id and class path and gives defaults only for enable, device and clear-leases. The IP range,
 * NTP and time offset fields stay unset until a setter or an incoming value supplies them.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class DHCPDSettings extends PersistentImpl<nbVarValue>
{
	private static final long serialVersionUID = 3763609136808299862L;

	public final static String CLASS_PATH = "/nbDHCPDSettings";
	public final static String DEFAULT_ID = "nbDHCPD";

	private static final String FIELD_ENABLE = "enable";
    private static final String FIELD_DEVICE = "device";
	private static final String FIELD_STARTIP = "iprangestart";
	private static final String FIELD_ENDIP = "iprangeend";
	private static final String FIELD_CLEAR_LEASES = "clearleasesflag";
	private static final String DEFAULT_DEVICE = "eth1";

	private static final String FIELD_NTP_ENABLE = "ntpenable";
	private static final String FIELD_TIME_OFFSET_ENABLE = "timeoffsetenable";
	private static final String FIELD_TIME_OFFSET = "timeoffset";

	public DHCPDSettings()
	{
		setId(DEFAULT_ID);
		setClassPath(CLASS_PATH);
		
		setEnabled(false);
        // The device defaults to "eth1" here; setDevice accepts any string without checking it.
        setDevice(DEFAULT_DEVICE);
		setClearLeasesFlag(false);
	}

	public boolean isEnabled()
	{
		// This getter and the other plain ones leave a missing field to VarUtils, unlike
		// isNtpEnabled, which supplies its own default of true.
		return VarUtils.getStructBoolean(getStruct(), FIELD_ENABLE);
	}

	public void setEnabled(boolean enabled)
	{
		getStruct().put(FIELD_ENABLE, VarUtils.makeBoolean(enabled));
	}

    public String getDevice ()
    {
        return VarUtils.getStructString (getStruct (), FIELD_DEVICE);
    }

    public void setDevice (String device)
    {
        getStruct ().put (FIELD_DEVICE, VarUtils.makeString (device));
    }
    
	public String getStartIP()
	{
		return VarUtils.getStructString(getStruct(), FIELD_STARTIP);
	}

	public void setStartIP(String startIp)
	{
		getStruct().put(FIELD_STARTIP, VarUtils.makeString(startIp));
	}

	public String getEndIP()
	{
		return VarUtils.getStructString(getStruct(), FIELD_ENDIP);
	}

	public void setEndIP(String endIp)
	{
		getStruct().put(FIELD_ENDIP, VarUtils.makeString(endIp));
	}

	public boolean getClearLeasesFlag() 
	{
		return VarUtils.getStructBoolean(getStruct(), FIELD_CLEAR_LEASES);
	}

	public void setClearLeasesFlag(boolean clearLeasesFlag) 
	{
		getStruct().put(FIELD_CLEAR_LEASES, VarUtils.makeBoolean(clearLeasesFlag));
	}

	public boolean isNtpEnabled()
	{
		// defaults to enabled when the field is missing or null
		boolean v = true;
		nbVarStruct struct = getStruct();
		// A null struct or an entry whose var is null keeps the default. An entry stored as
		// another var type fails the nbVarBoolean cast with a ClassCastException.
		if (struct != null)
		{
			nbVarBoolean bool = (nbVarBoolean) struct.get(FIELD_NTP_ENABLE);
			if (bool != null && !bool.isVarNull())
				v = bool.getValue();
		}

		return v;
	}

	public void setNtpEnabled(boolean enabled)
	{
		getStruct().put(FIELD_NTP_ENABLE, VarUtils.makeBoolean(enabled));
	}

	public boolean isTimeOffsetEnabled()
	{
		return VarUtils.getStructBoolean(getStruct(), FIELD_TIME_OFFSET_ENABLE);
	}

	public void setTimeOffsetEnabled(boolean enabled)
	{
		getStruct().put(FIELD_TIME_OFFSET_ENABLE, VarUtils.makeBoolean(enabled));
	}

	/**
	 * Read through VarUtils.getStructInt; what it returns while the field is still unset, as it is
	 * after construction, depends on VarUtils.
	 */
	public int getTimeOffset()
	{
		return VarUtils.getStructInt(getStruct(), FIELD_TIME_OFFSET);
	}

	public void setTimeOffset(int offsetInSec)
	{
		// Stored with makeInt32, with no range check.
		getStruct().put(FIELD_TIME_OFFSET, VarUtils.makeInt32(offsetInSec));
	}
}
