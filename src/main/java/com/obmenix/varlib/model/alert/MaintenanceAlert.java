/*
 * Creates an INFO-severity maintenance alert for a device and stamps its start time with the
 * current clock on construction. resolve() later stamps the resolve time the same way.
 */
package com.obmenix.varlib.model.alert;

import com.obmenix.isxc.util.ServerUtils;
import com.obmenix.varlib.model.devices.Severity;

/**
 * Info alert of the maintenance type, started on creation and resolved by resolve().
 * 
 */
public final class MaintenanceAlert extends Alert
{
	public static final String MAINTENANCE_TYPE = "maintenance";
	public static final String GUID_PREFIX = "nbErrorCond_maintenance_";
	public static final String ERR_TYPE_ID_MAINT = "nbErrorType_maintenance";

	public MaintenanceAlert(String deviceIdentifier)
	{
	   // The single-argument form attaches the alert to the default virtual bot from ServerUtils.
	   setBotId(ServerUtils.getDefaultVirtualBotId());
		setDeviceId(deviceIdentifier);
		init();
	}

	public MaintenanceAlert (String botIdentifier, String podIdentifier)
	{
	   setBotId(botIdentifier);
	   setDeviceId(podIdentifier);
	   init();
	}

	private void init()
	{
		setStartTimeInMillis(System.currentTimeMillis());
		setSeverity(Severity.INFO);
		setType(MAINTENANCE_TYPE);
		setTypeVarId(ERR_TYPE_ID_MAINT);
	}

	public void resolve()
	{
		// Calling resolve again overwrites the resolve time with the later clock value.
		setResolveTimeInMillis(System.currentTimeMillis());
	}
}
