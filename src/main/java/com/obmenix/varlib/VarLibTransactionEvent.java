/*
 * Groups several VarLibEvents, kept in the order they were added, so a VarLibTransactionListener
 * receives them as one update.
 */
package com.obmenix.varlib;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class VarLibTransactionEvent extends AbstractVarLibEvent {

	private static final long serialVersionUID = -4667418161524290279L;
	/**
	 * getEventList returns this list itself, not a copy.
	 */
	List<VarLibEvent> theEventList = new ArrayList<VarLibEvent>();

	public VarLibTransactionEvent(Object source) {
		super(source);
	}
	
	public void addEvent(VarLibEvent event) {
		theEventList.add(event);
	}
	
	public int getEventCount() {
		return theEventList.size();
	}
	
	public List<VarLibEvent> getEventList() {
		return theEventList;
	}
}
