/*
 * Persistent settings for bot alert actions: a schedule, a picture count, graph and sound flags
 * and a severity filter. Each value is kept twice, once in a Java field for the getters and once
 * in the base class struct under its field name, and every setter updates both so they stay in
 * step. The constructor fills in defaults through those same setters. setValue copies a received
 * struct back into the fields through the setters before handing the value to the base class.
 */
package com.obmenix.varlib.model.bwconfig;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUInt32;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;
import com.obmenix.varlib.model.devices.Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class BotAlertActionSettings extends PersistentImpl<nbVarValue>
{
	private static final long serialVersionUID = -1L;

	public final static String CLASS_PATH = "/nbBotAlertActionSettings";
	public static final String VAR_ID = "nbBotAlertActionSettings";

	private static final String FIELD_SCHEDULE = "schedule";
	private static final String FIELD_IN_DEFAULT_SCHEDULE = "in_default_schedule";
	private static final String FIELD_MAXIMUM_PICTURE_COUNT = "maximum_picture_count";
	private static final String FIELD_INCLUDE_GRAPH = "include_graph";
	private static final String FIELD_INCLUDE_SOUND = "include_sound";
	private static final String FIELD_SEVERITY_LIST = "severity_list";

	private static final String DEFAULT_SCHEDULE = "0 0 0 0 0 0 0";

	private static final boolean DEFAULT_IN_DEFAULT_SCHEDULE = false;

	private static final short DEFAULT_MAXIMUM_PICTURE_COUNT = 10;

	private static final boolean DEFAULT_INCLUDE_GRAPH = false;

	private static final boolean DEFAULT_INCLUDE_SOUND = true;

	/**
	 * Fixed-size list backed by the array from Severity.allSeverities(). Every object still on the
	 * default shares this one instance, and getSeverityList returns it as is.
	 */
	private static final List<Severity> DEFAULT_SEVERITY_LIST = Arrays.asList(Severity.allSeverities());

	private String schedule;
	private boolean inDefaultSchedule;
	private short maximumPictureCount;
	private boolean includeGraph;
	private boolean includeSound;
	private List<Severity> severityList;

	public BotAlertActionSettings()
	{
		setId(VAR_ID);
		setClassPath(CLASS_PATH);
		setIncludeGraph(DEFAULT_INCLUDE_GRAPH);
		setIncludeSound(DEFAULT_INCLUDE_SOUND);
		setInDefaultSchedule(DEFAULT_IN_DEFAULT_SCHEDULE);
		setMaximumPictureCount(DEFAULT_MAXIMUM_PICTURE_COUNT);
		setSchedule(DEFAULT_SCHEDULE);
		setSeverityList(DEFAULT_SEVERITY_LIST);
	}

	public String getSchedule()
	{
		return this.schedule;
	}

	public boolean isInDefaultSchedule()
	{
		return this.inDefaultSchedule;
	}

	public short getMaximumPictureCount()
	{
		return this.maximumPictureCount;
	}

	public boolean isIncludeGraph()
	{
		return this.includeGraph;
	}

	public boolean isIncludeSound()
	{
		return this.includeSound;
	}

	public List<Severity> getSeverityList()
	{
		return this.severityList;
	}

	public void setSchedule(String schedule)
	{
		// A null or empty schedule falls back to DEFAULT_SCHEDULE, so this setter never writes an
		// empty schedule string into the struct.
		if (schedule == null || schedule.isEmpty())
		{
			this.schedule = DEFAULT_SCHEDULE;
		}
		else
		{
			this.schedule = schedule;
		}
		
		getStruct().put(FIELD_SCHEDULE, VarUtils.makeString(this.schedule));
	}

	public void setInDefaultSchedule(boolean inDefaultSchedule)
	{
		this.inDefaultSchedule = inDefaultSchedule;
		getStruct().put(FIELD_IN_DEFAULT_SCHEDULE, VarUtils.makeBoolean(this.inDefaultSchedule));
	}

	public void setMaximumPictureCount(short maximumPictureCount)
	{
		this.maximumPictureCount = maximumPictureCount;
		// The short count is written as a UInt32 var, which setValue reads back and narrows to
		// short.
		getStruct().put(FIELD_MAXIMUM_PICTURE_COUNT, VarUtils.makeUInt32(this.maximumPictureCount));
	}

	public void setIncludeGraph(boolean includeGraph)
	{
		this.includeGraph = includeGraph;
		getStruct().put(FIELD_INCLUDE_GRAPH, VarUtils.makeBoolean(this.includeGraph));
	}

	public void setIncludeSound(boolean includeSound)
	{
		this.includeSound = includeSound;
		getStruct().put(FIELD_INCLUDE_SOUND, VarUtils.makeBoolean(this.includeSound));
	}

	public void setSeverityList(List<Severity> severityList)
	{
		// Null restores the full default list. The severities are written into the struct as their
		// string ids, in list order.
		if (severityList == null)
		{
			this.severityList = DEFAULT_SEVERITY_LIST;
		}
		else
		{
			this.severityList = severityList;
		}
		
		List<String> sevList = new ArrayList<String>();
		for (Severity s : this.severityList)
		{
			sevList.add(s.getId());
		}
		
		getStruct().put(FIELD_SEVERITY_LIST, VarUtils.makeStringList(sevList));
	}

	@Override
	public void setValue(nbVarValue value)
	{
		// The value must be an nbVarStruct; any other type fails this cast with a
		// ClassCastException before anything changes.
		nbVarStruct structVal = (nbVarStruct) value;

		for (Map.Entry<String, nbVarValue> e : structVal.entrySet())
		{
			String ek = e.getKey();
			nbVarValue ev = e.getValue();

			// Entries with a null key or value are skipped, and so are unknown keys and known keys
			// whose value has the wrong var type; each leaves the current field unchanged.
			if (ek == null || ev == null)
			{
				continue;
			}
			if (ek.equals(FIELD_IN_DEFAULT_SCHEDULE))
			{
				if (ev instanceof nbVarBoolean)
				{
					setInDefaultSchedule(((nbVarBoolean) ev).getValue());
				}
			}
			else if (ek.equals(FIELD_INCLUDE_GRAPH))
			{
				if (ev instanceof nbVarBoolean)
				{
					setIncludeGraph(((nbVarBoolean) ev).getValue());
				}
			}
			else if (ek.equals(FIELD_INCLUDE_SOUND))
			{
				if (ev instanceof nbVarBoolean)
				{
					setIncludeSound(((nbVarBoolean) ev).getValue());
				}
			}
			else if (ek.equals(FIELD_MAXIMUM_PICTURE_COUNT))
			{
				if (ev instanceof nbVarUInt32)
				{
					// The value is narrowed to short, so counts above 32767 wrap: 40000 becomes
					// 40000 - 65536 = -25536.
					setMaximumPictureCount((short) (int) ((nbVarUInt32) ev).getValue());
				}
			}
			else if (ek.equals(FIELD_SCHEDULE))
			{
				if (ev instanceof nbVarString)
				{
					setSchedule(((nbVarString) ev).getValue());
				}
			}
			else if (ek.equals(FIELD_SEVERITY_LIST))
			{
				if (ev instanceof nbVarStringList)
				{
					nbVarStringList nsl = (nbVarStringList) ev;
					List<Severity> tmp = new ArrayList<Severity>();
					for (nbVarString s : nsl)
					{
						// Each string id in the list is mapped back to a Severity, keeping order
						// and duplicates.
						tmp.add(Severity.getSeverityFromId(s.getValue()));
					}

					setSeverityList(tmp);
				}
			}
		}

		// Runs after the field loop, so the base class receives the whole original struct once the
		// fields have been updated.
		super.setValue(value);
	}

}
