package com.obmenix.varlib.impl;

import com.obmenix.isxc.util.StringUtil;
import com.obmenix.isxc.util.worker.Processor;
import com.obmenix.isxc.util.worker.QueueWorker;
import com.obmenix.varlib.VarLibEvent;
import com.obmenix.varlib.VarLibListener;
import com.obmenix.varlib.VarLibService;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Creates a single thread that will simultaneously registers as a listener to changes on the VarLib.  Events received from the VarLib will be queue'd for processing later.
 */
public class VarLibQueueWorker
		extends QueueWorker<VarLibEvent>
		implements VarLibListener
{

	
	/**
	 * Kept so that stopWorking removes the listener under every classpath it was added under.
	 */
	private final List<String> classpaths;
	
	private final VarLibService varlibService;
	
	/**
	 * The varlib classpath currently being registered or unregistered with the service; null otherwise.
	 */
	private String classpath;
	
	private static final String THREAD_NAME = "VarLib worker: classpath=";
	
	/**
	 * Construct a new QueueWorker
	 * @param processor Algorithm for dealing with VarLibEvents.  Must not be null.
	 * @param classpath  The varlib classpath to operate on.  Must not be null.
	 * @param varLibService The service to register with, for getting notifications on.  Must not be null.
	 * @param jmxBeanName -- JMX Bean Name, may be null.
	 * @throws IllegalArgumentException if the required parameters are null.
	 */
	public VarLibQueueWorker(Processor<VarLibEvent> processor,  String classpath, String jmxBeanName, VarLibService varLibService)
			throws IllegalArgumentException
	{
		// super() runs before the null check, so a null classpath still forms a thread name ending
		// in "null" before the exception.
		super(processor, THREAD_NAME + classpath, true, 0, jmxBeanName);
		if ((varLibService == null) || (classpath == null))
		{
			throw new IllegalArgumentException("Parameters cannot be null.");
		} // if

		// A single classpath is wrapped as a one-element list so the single- and multi-classpath
		// constructors share listenerInit and stopWorking.
		this.classpaths = new LinkedList<String>(Arrays.asList(classpath));
		this.varlibService = varLibService;
		listenerInit();
		
	}
	
	/**
	 * Construct a new QueueWorker
	 * @param processor Algorithm for dealing with VarLibEvents.  Must not be null.
	 * @param classpath  The varlib classpath to operate on.  Must not be null.
	 * @param varLibService The service to register with, for getting notifications on.  Must not be null.
	 * @throws IllegalArgumentException if the required parameters are null.
	 */
	public VarLibQueueWorker(Processor<VarLibEvent> processor,  String classpath, VarLibService varLibService)
			throws IllegalArgumentException
	{
		this(processor, classpath, null, varLibService);
	}

	/**
	 * Construct a new QueueWorker
	 * @param processor Algorithm for dealing with VarLibEvents.  Must not be null.
	 * @param jmxBeanName -- JMX Bean Name, may be null.
	 * @param varLibService The service to register with, for getting notifications on.  Must not be null.
	 * @param classpaths The varlib classpaths to operate on.  Must not be null.
	 * @throws IllegalArgumentException if the required parameters are null.
	 */
	public VarLibQueueWorker(Processor<VarLibEvent> processor, String jmxBeanName, VarLibService varLibService, String... classpaths)
			throws IllegalArgumentException
	{
		super(processor, THREAD_NAME + StringUtil.join(classpaths, ','), true, 0, jmxBeanName);
		// Only the array reference is checked; null elements, or an empty array that registers
		// nothing, are accepted.
		if ((varLibService == null) || (classpaths == null))
		{
			throw new IllegalArgumentException("Parameters cannot be null.");
		} // if

		this.classpaths = new LinkedList<String>(Arrays.asList(classpaths));
		this.varlibService = varLibService;
		listenerInit();
		
	}
	
	/**
	 * Construct a new QueueWorker
	 * @param processor Algorithm for dealing with VarLibEvents.  Must not be null.
	 * @param varLibService The service to register with, for getting notifications on.  Must not be null.
	 * @param classpaths The varlib classpaths to operate on.  Must not be null.
	 * @throws IllegalArgumentException if the required parameters are null.
	 */
	public VarLibQueueWorker(Processor<VarLibEvent> processor, VarLibService varLibService, String... classpaths)
			throws IllegalArgumentException
	{
		this(processor, null, varLibService, classpaths);
	}
	
	private void listenerInit()
	{
		for (String c: this.classpaths)
		{
			// getVarLibClassPath returns c for the whole addVarLibListener call, so this one
			// listener is added once per classpath, each time under that classpath.
			classpath=c;
			varlibService.addVarLibListener(this);
		}
		// Reset so the field is non-null only while a registration or removal is in progress.
		classpath = null;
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

	/**
	 * Final because registration and removal depend on this returning the classpath currently
	 * being processed.
	 */
	@Override
	public final String getVarLibClassPath()
	{
		return this.classpath;
	}
	
	@Override
	public void stopWorking()
	{
		// The worker is stopped before its listeners are removed. Each removal sets the classpath
		// again so it matches the one used when adding.
		super.stopWorking();
		for (String c: this.classpaths)
		{
			this.classpath = c;
			varlibService.removeVarLibListener(this);
		}
		classpath=null;
	}

}
