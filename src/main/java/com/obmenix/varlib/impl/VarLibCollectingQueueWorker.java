package com.obmenix.varlib.impl;

import com.obmenix.isxc.util.worker.CollectingQueueWorker;
import com.obmenix.isxc.util.worker.ListProcessor;
import com.obmenix.varlib.VarLibEvent;
import com.obmenix.varlib.VarLibListener;
import com.obmenix.varlib.VarLibService;

/**
 * Creates a single thread that will collect items and simultaneously registers as a listener to changes on the VarLib.  Events received from the VarLib will be queue'd for processing later.
 */
public class VarLibCollectingQueueWorker
		extends CollectingQueueWorker<VarLibEvent>
		implements VarLibListener
{

	/** The classPath of the VarLib that we are listening to changes on.  **/
	private final String classpath;
	/**
	 * The classpath is appended to this prefix to form the worker thread's name.
	 */
	private static final String THREAD_NAME = "VarLib worker: classpath=";

	/**
	 * Construct a new worker.
	 * @param processor ListProcessor algorithm for dealing with lists of VarLibEvents.  Must not be null.
	 * @param classpath  The varlib classpath to operate on.  Must not be null.
	 * @param varLibService The service to register with, for getting notifications on.  Must not be null.
	 * @param dequeuePeriodMillis -- the period for dequeuing collected events, in milliseconds.
	 * @param jmxBeanName -- JMX Bean Name, may be null.
	 * @throws IllegalArgumentException if the required parameters are null.
	 */
	public VarLibCollectingQueueWorker(ListProcessor<VarLibEvent> processor, String classpath, VarLibService varLibService, long dequeuePeriodMillis, String jmxBeanName)
			throws IllegalArgumentException
	{
		// super() has to come first, so the name is built before the null check. A null classpath
		// produces "VarLib worker: classpath=null" and then the exception.
		super(processor, THREAD_NAME + classpath, dequeuePeriodMillis, jmxBeanName);
		
		if ((varLibService == null) || (classpath == null))
		{
			throw new IllegalArgumentException("Parameters cannot be null.");
		} // if

		this.classpath = classpath;
		// Registered last, after the classpath field is set, so getVarLibClassPath already answers
		// when the service first sees this listener. From here the service holds a reference to a
		// worker whose constructor is still finishing.
		varLibService.addVarLibListener(this);

	}

	/**
	 * Construct a new worker without a JMX bean name.
	 * @param processor ListProcessor algorithm for dealing with lists of VarLibEvents.  Must not be null.
	 * @param classpath  The varlib classpath to operate on.  Must not be null.
	 * @param varLibService The service to register with, for getting notifications on.  Must not be null.
	 * @param dequeuePeriodMillis -- the period for dequeuing collected events, in milliseconds.
	 * @throws IllegalArgumentException if the required parameters are null.
	 */
	public VarLibCollectingQueueWorker(ListProcessor<VarLibEvent> processor, String classpath, VarLibService varLibService, long dequeuePeriodMillis)
			throws IllegalArgumentException
	{
		this(processor, classpath, varLibService, dequeuePeriodMillis, null);
	}


	
	@Override
	public void varLibUpdate(final VarLibEvent event)
	{
		/**
		 * Add an event to the queue to be processed.
		 */
		if (!queue(event) && continueProcessing)
		{
			LOGGER.warn("Queue size ( " + getQueueSize() + " ) above limit, could not add event.");
		}
	}

	@Override
	public String getVarLibClassPath()
	{
		return this.classpath;
	}

}
