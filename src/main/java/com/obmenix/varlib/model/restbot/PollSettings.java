/*
 * Named integer settings for polling REST endpoints and for the HTTP client that does the polling,
 * kept as slots of one persistent variable. The constructor fixes the class path and id, marks the
 * id as global, and writes every slot with its default, so a new instance already holds a full set
 * of values. Each getter reads its slot through getInt, passing the same default constant the
 * constructor wrote. Each setter overwrites its slot with putInt32, so callers share state only
 * through this object's slots.
 */
package com.obmenix.varlib.model.restbot;

import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

/**
 * Singleton config collection that holds various settings for polling REST endpoints.
 */
public class PollSettings
extends  PersistentImpl<nbVarValue>
{
	private static final long serialVersionUID = -2680867180826213829L;

	/**
	 * Class path and id are the same constants for every instance and are applied in the
	 * constructor.
	 */
	public static final String CLASS_PATH = "/restBotPollSettings";
	public static final String VAR_ID     = "restBotPollSettings";

	public static final String SLOT_POLL_RATE = "pollRate";
	/**
	 * Default poll rate; its unit is not stated here, unlike the HTTP values below, which are in
	 * milliseconds.
	 */
	public static final int    DEFAULT_POLL_RATE = 600;


	// When polling, the number of threads assigned to the task scheduler
	public static final String SLOT_SCHED_THREAD_COUNT = "schedulerThreadCount";
	public static final int    DEFAULT_SCHEDULER_THREAD_COUNT = 10;

	// Time in ms to timeout on http read data (httpClient)
	public static final String SLOT_HTTP_READ_TIMEOUT = "httpReadTimeout";
	public static final int    DEFAULT_HTTP_READ_TIMEOUT = 60000;

	// Time in ms to timeout on connection manager
	public static final String SLOT_HTTP_CONN_MGR_TIMEOUT = "httpConnMgrTimeout";
	public static final int    DEFAULT_HTTP_CONN_MGR_TIMEOUT = 5000;

	// Time in ms for max linger time
	public static final String SLOT_HTTP_LINGER = "httpLinger";
	/**
	 * The linger default is negative, unlike the other timeouts; it is stored and returned as
	 * written, with no range check in this class.
	 */
	public static final int    DEFAULT_HTTP_LINGER = -1;

	// Time in ms for Socket timeout
	public static final String SLOT_HTTP_SO_TIMEOUT = "httpSoTimeout";
	public static final int    DEFAULT_HTTP_SO_TIMEOUT = 10000;

	// Time in ms for connect timeout
	public static final String SLOT_HTTP_CONN_TIMEOUT = "httpConnTimeout";
	public static final int    DEFAULT_HTTP_CONN_TIMEOUT = 30000;

	// Max number of total connections
	public static final String SLOT_HTTP_MAX_TOTAL_CONN = "httpMaxTotalConnections";
	public static final int    DEFAULT_HTTP_MAX_TOTAL_CONN = 150;

	// Max number of connections per host
	public static final String SLOT_HTTP_MAX_CONN_PER_HOST = "httpMaxConnectionsPerHost";
	public static final int    DEFAULT_HTTP_MAX_CONN_PER_HOST = 15;

	public PollSettings(){
		setClassPath(CLASS_PATH);
		setId(VAR_ID);
		setGlobalId(true);
		// The variable's own value is a constant int32 zero; the settings live only in the named
		// slots written next.
		setValue(VarUtils.makeInt32(0));
		// The SLOT_ keys are the slot names, so renaming one changes the name that both its getter
		// and its setter read and write.
		putInt32(SLOT_POLL_RATE, DEFAULT_POLL_RATE);
		putInt32(SLOT_SCHED_THREAD_COUNT, DEFAULT_SCHEDULER_THREAD_COUNT);
		putInt32(SLOT_HTTP_READ_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT);
		putInt32(SLOT_HTTP_CONN_MGR_TIMEOUT, DEFAULT_HTTP_CONN_MGR_TIMEOUT);
		putInt32(SLOT_HTTP_LINGER, DEFAULT_HTTP_LINGER);
		putInt32(SLOT_HTTP_SO_TIMEOUT, DEFAULT_HTTP_SO_TIMEOUT);
		putInt32(SLOT_HTTP_CONN_TIMEOUT, DEFAULT_HTTP_CONN_TIMEOUT);
		putInt32(SLOT_HTTP_MAX_TOTAL_CONN, DEFAULT_HTTP_MAX_TOTAL_CONN);
		putInt32(SLOT_HTTP_MAX_CONN_PER_HOST, DEFAULT_HTTP_MAX_CONN_PER_HOST);
	}

	public int getPollRate() { return getInt(SLOT_POLL_RATE, DEFAULT_POLL_RATE); }
	/**
	 * Setters store any int unchanged; no bounds are checked here, so a zero or negative rate or
	 * count reaches whoever reads it.
	 */
	public void setPollRate(int rate) { putInt32(SLOT_POLL_RATE, rate); }

	public int getSchedulerThreadCount() { return getInt(SLOT_SCHED_THREAD_COUNT, DEFAULT_SCHEDULER_THREAD_COUNT); }
	public void setSchedulerThreadCount(int count) { putInt32(SLOT_SCHED_THREAD_COUNT, count); }

	public int getHttpReadTimeout() { return getInt(SLOT_HTTP_READ_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT); }
	public void setHttpReadTimeout(int timeout) { putInt32(SLOT_HTTP_READ_TIMEOUT, timeout); }

	public int getHttpConnMgrTimeout() { return getInt(SLOT_HTTP_CONN_MGR_TIMEOUT, DEFAULT_HTTP_CONN_MGR_TIMEOUT); }
	public void setHttpConnMgrTimeout(int timeout) { putInt32(SLOT_HTTP_CONN_MGR_TIMEOUT, timeout); }

	public int getHttpLinger() { return getInt(SLOT_HTTP_LINGER, DEFAULT_HTTP_LINGER); }
	public void setHttpLinger(int linger) { putInt32(SLOT_HTTP_LINGER, linger); }

	public int getHttpSoTimeout() { return getInt(SLOT_HTTP_SO_TIMEOUT, DEFAULT_HTTP_SO_TIMEOUT); }
	public void setHttpSoTimeout(int timeout) { putInt32(SLOT_HTTP_SO_TIMEOUT, timeout); }

	public int getHttpConnTimeout() { return getInt(SLOT_HTTP_CONN_TIMEOUT, DEFAULT_HTTP_CONN_TIMEOUT); }
	public void setHttpConnTimeout(int timeout) { putInt32(SLOT_HTTP_CONN_TIMEOUT, timeout); }
	
	public int getHttpMaxTotalConnections() { return getInt(SLOT_HTTP_MAX_TOTAL_CONN, DEFAULT_HTTP_MAX_TOTAL_CONN); }
	public void setHttpMaxTotalConnections(int max) { putInt32(SLOT_HTTP_MAX_TOTAL_CONN, max); }
	
	/**
	 * The per-host and total connection limits are stored independently; nothing here keeps the
	 * per-host value at or below the total of 150.
	 */
	public int getHttpMaxConnectionsPerHost() { return getInt(SLOT_HTTP_MAX_CONN_PER_HOST, DEFAULT_HTTP_MAX_CONN_PER_HOST); }
	public void setHttpMaxConnectionsPerHost(int max) { putInt32(SLOT_HTTP_MAX_CONN_PER_HOST, max); }


}
