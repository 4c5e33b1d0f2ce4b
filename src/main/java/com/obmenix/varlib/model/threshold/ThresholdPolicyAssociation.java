package com.obmenix.varlib.model.threshold;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**Helper object that maintains associations between threshold and policy.
 * Essentially the purpose of the object is to act as a bean to store this state information.
 *
 */
public class ThresholdPolicyAssociation{

	/**
	 * Every new instance gets this same id until setId is called, so it does not tell associations
	 * apart.
	 */
	public static final String DEFAULT_ID = "ThresholdPolicyAssociation_*"; 
	/** Id of the object. */
	private String id;

	/** Threshold Policy Id. */
	private final String policyId;

	/** Set of threshold Ids. */
	private final Set<String> associatedThresholdIds = new HashSet<String>();

	/** The following attributes record the changes made since the last reset of modifications.
	 */

	/** Collection of removed threshold Ids. */
	private final Collection<String> removedThresholds = new LinkedHashSet<String>();

	/** Collection of added threshold Ids. */
	private final Collection<String> addedThresholds = new LinkedHashSet<String>();

	/** Constructor.
	 * @param policyId Threshold policy Id. Cannot be null or empty.
	 * @param thresholdIds Optional set of threshold Ids.
	 * @throws IllegalArgumentException Thrown if policyId is null or empty.
	 */
	public ThresholdPolicyAssociation(final String policyId, Collection<String> thresholdIds) throws IllegalArgumentException{
		// Only null and "" are rejected; a blank id such as " " is accepted.
		if((policyId == null) || policyId.isEmpty()){throw new IllegalArgumentException("policyId parameter cannot be null or empty.");}

		this.policyId = policyId;
		this.id = DEFAULT_ID;
		// A null collection gives an empty association. Initial ids are not recorded as added, and
		// null elements are copied in without a check.
		if(thresholdIds == null){thresholdIds = new ArrayList<String>();}
		associatedThresholdIds.addAll(thresholdIds);
	}

	/** Get threshold policy Id.
	 * @return Notification policy Id
	 */
	public String getNotificationPolicyId(){
		return policyId;
	}

	/**Set the id for this object.
	 * @param id ID of the object
	 */
	public void setId(final String id)
	{
		this.id = id;
	}

	/**Return the ID of the object.
	 * @return Object Id.
	 */
	public String getId()
	{
		return this.id;
	}

	/** Get threshold Ids associated with this associated.
	 * @return Collection of threshold Ids.
	 */
	public Collection<String> getThresholdIds(){
		// This returns the live internal set. Changes made through it bypass the added and removed
		// tracking.
		return associatedThresholdIds;
	}

	/** Get number of threshold Ids associated with this association.
	 * @return Number of threshold Ids.
	 */
	public int getThresholdIdListSize(){
		return associatedThresholdIds.size();
	}

	/** Check if the association contains a specified Threshold Id.
	 * @param thresholdId Threshold Id.
	 * @return True if the threshold ID exists. False otherwise or if the Threshold Id is null or empty.
	 */
	public boolean containsThresholdId(final String thresholdId){
		// addThresholdId accepts "", but this method still reports false for it.
		if((thresholdId == null) || thresholdId.isEmpty()){return false;}
		return associatedThresholdIds.contains(thresholdId);
	}

	/**Add a new threshold Id to the association.
	 * This method will update the internal state managed for detecting changes.
	 * @param thresholdId Threshold Id that should be added.
	 * @throws IllegalArgumentException Thrown if thresholdId is null.
	 */
	public void addThresholdId(final String thresholdId) throws IllegalArgumentException{
		if(thresholdId == null){throw new IllegalArgumentException("thresholdId parameter cannot be null.");}

		// Adding a duplicate records nothing. If "t1" was removed and then added back, it appears
		// in both the removed and added collections until reset.
		boolean added = associatedThresholdIds.add(thresholdId);
		if(added){addedThresholds.add(thresholdId);}
	}

	/**Add a collection of threshold Ids.
	 * This method will update the internal state managed for detecting changes.
	 * @param thresholdIds A collection of threshold Ids.
	 */
	public void addThresholdIds(final Collection<String> thresholdIds){
		if(thresholdIds == null){return;}
		Iterator<String> itr = thresholdIds.iterator();	
		// A null element throws partway through, and the ids before it stay added.
		while(itr.hasNext()){this.addThresholdId(itr.next());}
	}

	/** Remove a threshold Id.
	 * This method will update the internal state managed for detecting changes.
	 * @param thresholdId Threshold Id that should be removed.
	 * @return True if the threshold Id exists and was removed. False otherwise.
	 * @throws IllegalArgumentException Thrown if thresholdId is null.
	 */
	public boolean removeThresholdId(final String thresholdId) throws IllegalArgumentException{
		if(thresholdId == null){throw new IllegalArgumentException("thresholdId parameter cannot be null.");}

		// Removing an absent id records nothing.
		boolean removed = associatedThresholdIds.remove(thresholdId);
		if(removed){
			removedThresholds.add(thresholdId);
			return true;
		}
		return false;
	}

	/**Remove a collection of threshold Ids.
	 * This method will update the internal state managed for detecting changes.
	 * @param thresholdIds A collection of threshold Ids.
	 */
	public void removeThresholdIds(final Collection<String> thresholdIds){
		if(thresholdIds == null){return;}
		Iterator<String> itr = thresholdIds.iterator();	
		// A null element throws partway through, and the ids before it stay removed.
		while(itr.hasNext()){this.removeThresholdId(itr.next());}
	}

	/** Get the collection of removed thresholds.
	 * @return Thresholds removed since the last reset of modifications.
	 */
	public Collection<String> getRemovedThresholds(){
		// This is the live collection, kept in the order first recorded, without duplicates.
		return removedThresholds;
	}

	/** Get the collection of added thresholds.
	 * @return Threshold added since the last reset of modifications.
	 */
	public Collection<String> getAddedThresholds(){
		// This is the live collection, kept in the order first recorded, without duplicates.
		return addedThresholds;
	}

	/** Reset the recorded additions and removals.
	 */
	public void resetModifications(){
		// Only the change records are cleared; the associated ids are left as they are.
		addedThresholds.clear();
		removedThresholds.clear();
	}
}
