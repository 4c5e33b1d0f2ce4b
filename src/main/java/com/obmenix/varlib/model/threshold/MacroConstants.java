package com.obmenix.varlib.model.threshold;

/**
 * Macro tokens are literal, case-sensitive strings. The opening "${" keeps ${TIME} from matching
 * inside ${ALERTTIME}. The closing brace keeps ${ALERTPOD} from matching inside ${ALERTPODSERIAL}.
 */
public final class MacroConstants{
	// Macros :
	/** Device Serial Number*/
	public static final String MACRO_BOTZSERIAL = "${SERIAL}";

	/**IP of the device*/
	public static final String MACRO_BOTZIP = "${IP}";

	/**Device hostname*/
	public static final String MACRO_BOTZHOSTNAME = "${HOSTNAME}";

	/**Device location field from Setup->Location view*/
	public static final String MACRO_BOTZLOCATION = "${LOCATION}";

	/**Model description of the device; for example Netbotz500 or Netbotz Rack*/
	public static final String MACRO_BOTZMODEL = "${MODEL}";

	/**Time of the alert in the following format: YYYY-MM-DD HH:MM:SS{+|-}TIMEZONE*/
	public static final String MACRO_BOTZTIMESTAMP = "${TIMESTAMP}";

	/**Day of the month for the alert timestamp*/
	public static final String MACRO_BOTZDATE = "${DATE}";

	/**Month of the year for the alert timestamp*/
	public static final String MACRO_BOTZMONTH = "${MONTH}";
	
	/**Day of the Week for the alert timestamp; for example, Monday or Tuesday*/
	public static final String MACRO_BOTZDAY = "${DAY}";

	/**Year of the alert timestamp*/
	public static final String MACRO_BOTZYEAR = "${YEAR}";

	/**Time of the alert in the following format: HH:MM:SS {AM|PM}*/
	public static final String MACRO_BOTZTIME = "${TIME}";

	/**Hour of the alert (using a 24 hour clock)*/
	public static final String MACRO_BOTZHOUR = "${HOUR}";

	/**Minute of the alert*/
	public static final String MACRO_BOTZMINUTE = "${MIN}";

	/**Second of the alert*/
	public static final String MACRO_BOTZSECOND = "${SEC}";

	/**Version of the Netbotz firmware running on the device*/	
	public static final String MACRO_BOTZWAREVER = "${VER}";

	/**Device Enclosure ID and Enclosure relative location from audit data for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_ENCLOSUREID = "${ENCLOSURE}";
	
	/**Device Slot location from audit data for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_SLOTLOCATION = "${SLOT}";
	
	/**Device Enclosure relative location from audit data for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_ENCLOSURERELLOC = "${ENCRELLOC}";
	
	/**Room name received from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_ROOM = "${ROOM}";
	
	/**Room Row received from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_ROOMROW = "${ROOMROW}";
	
	/**Room Column received from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_ROOMCOLUMN = "${ROOMCOL}";
	
	/**Room Height Above Floor from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_HEIGHTABOVEFLOOR = "${HEIGHT}";
	
	/**Building name from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_BUILDING = "${BLDG}";
	
	/**Floor from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_FLOOR = "${FLOOR}";
	
	/**Company from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_COMPANY = "${COMPANY}";
	
	/**Address Line 1 from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_ADDRESS1 = "${ADDRESS1}";
	
	/**Address Line 2 from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_ADDRESS2 = "${ADDRESS2}";
	
	/**City Name from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_CITY = "${CITY}";
	
	/**State from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_STATE = "${STATE}";
	
	/**Country Name from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_COUNTRY = "${COUNTRY}";
	
	/**Primary Contact from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_PRI_CONTACT = "${CONTACT}";
	
	/**Site from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_SITE = "${SITE}";
	
	/**Latitude from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_LATITUDE = "${LATITUDE}";
	
	/**Longitude from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_LONGITUDE = "${LONGITUDE}";
	
	/**Notes from Rack Manager for alert sensor, which must be Smart Sensor Advanced*/	
	public static final String MACRO_LOC_NOTES = "${NOTES}";
	
	/**Luid of the sensor that generated the alert*/
	public static final String MACRO_ALERT_SENSORLUID = "${SENSORLUID}";

	/**Guid of the sensor that generated the alert*/
	public static final String MACRO_ALERT_SENSORGUID = "${SENSORGUID}";
	
	/**What alert this is; alert on (saturated) or alert off (desaturated)*/
	public static final String MACRO_ALERT_TYPE = "${ALERTTYPE}";

	/**What type of sensor generated the alert; temperature, humidity, air flow or sensor name*/
	public static final String MACRO_ALERT_SENSORTYPE = "${SENSORTYPE}";

        /**The database event id associated with the alert*/
	public static final String MACRO_ALERT_EVENTID = "${EVENTID}";

	/**The value of the sensor the caused the alert*/
	public static final String MACRO_ALERT_SENSORVALUE = "${SENSORVAL}";

	/**Time that alert generated*/
	public static final String MACRO_ALERT_TIME = "${ALERTTIME}";
	
	public static final String MACRO_ALERT_ALERT_LEVEL = "${ALERT_LEVEL}";
	
	public static final String MACRO_ALERT_CURRENT_ALERT_NUM = "${CURRENT_ALERT_NUM}";
	
	/**Severity of the Alert (Critical, Warning, etc...)*/
	public static final String MACRO_ALERT_SEV = "${ALERTSEV}";

	/**The Pod number related to this alert; which pod is displayed on the Alert Log within sensor details under Monitor->Current Status*/
	public static final String MACRO_ALERT_POD = "${ALERTPOD}";

	/**The Pod serial number related to this alert; which pod is displayed on the Alert Log within sensor details under Monitor->Current Status*/
	public static final String MACRO_ALERT_PODSERIAL = "${ALERTPODSERIAL}";
	
	/**The port number related to this alert*/
	public static final String MACRO_ALERT_PORT = "${ALERTPORT}";

	/**Name of the sensor in Netbotz; this can be different than the description within Netbotz*/
	public static final String MACRO_ALERT_SENSORNAME = "${SENSORNAME}";

	/**What profile is currently set on the device running on; this is what is selected on the overview Monitor->Status page within the Netbotz UI*/
	public static final String MACRO_ALERT_PROFILE = "${ALERT_PROFILE}";

	/**Text as true if the sensor causing the alert is currently alerting (saturated), false if desaturated*/
	public static final String MACRO_ALERT_ISACTIVE = "${ISACTIVE?";

	/**The URL associated with this alert*/
	public static final String MACRO_ALERT_USERURL = "${USERURL}";

	/**The description associated with this alert*/
	public static final String MACRO_ALERT_USERDESC = "${USERDESC}";

	/**The resolve user id associated with resolving the alert (only useful on desaturated alerts)*/
	public static final String MACRO_ALERT_RESOLVEUSERID = "${RESOLVEUSERID}";

	/**The resolve comment associated with resolving the alert (only useful on desaturated alerts)*/
	public static final String MACRO_ALERT_RESOLVECOMMENT = "${RESOLVECOMMENT}";

	/**The gps associated with the netbotz*/
	public static final String MACRO_ALERT_GPSLOC = "${GPSLOC}";
	
	/**The start time of threshold*/
	public static final String MACRO_START_TIME = "${START_TIME}";
	
	/**The resolve time of threshold*/
	public static final String MACRO_RESOLVE_TIME = "${RESOLVE_TIME}";
	
	/**The description of the alert*/
	public static final String MACRO_ALERT_DESCRIPTION = "${ALERTDESC}";
	
	/**The title of the alert*/
	public static final String MACRO_ALERT_TITLE = "${ALERTTITLE}";
	
	public static final String MACRO_NOTIFICATION_POLICY = "${NOTIFPOLICY}";

	/**
	 * This class holds constants only and is never instantiated.
	 */
	private MacroConstants() {
	}

}
