package com.obmenix.varlib.model.alert;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Group of acknowledgments for a single alert
 */
public class AlarmAcknowledgmentSet {

    /** Maximum number of comments for the alert */
    private final int maxCommentCount;
    
    /**
     * Maximum number of status changes for the alert.
     */
    private final int maxStatusCount;
    
    /** Alert acknowledgements */
    private final Set<AlarmAcknowledgment<?>> set;
    
    /** Number of comments in this blob of acknowledgments */
    private int commentCount;
    
    private int statusCount;

    /**
     * The two maxima only size the initial capacity and are reported by the getters. add does not
     * check them. A negative sum makes the LinkedHashSet constructor throw.
     */
    public AlarmAcknowledgmentSet(int maxCommentCount, int maxStatusCount){
        this.maxCommentCount = maxCommentCount;
        this.maxStatusCount = maxStatusCount;
        this.set = new LinkedHashSet<AlarmAcknowledgment<?>>(maxCommentCount + maxStatusCount);
    }
    
    /**
     * Add an acknowledgment to the set
     * 
     * @param ack   acknowledgment to add
     * @return      true if the acknowledgment was added or false if it already exists in the set
     */
    public boolean add(AlarmAcknowledgment<?> ack) {
        
        // An acknowledgment equal to one already present (same id) is not added or counted.
        if (!set.add(ack)) {
            return false;
        }

        // Increase the counter for the relevant type. Errors raise neither counter.
        if (ack instanceof AlarmAcknowledgmentComment) {
            commentCount++;
        } else if (ack instanceof AlarmAcknowledgmentState) {
            statusCount++;
        }
        
        return true;
    }
    
    /**
     * @return  The maximum number of comments allowed
     */
    public int getMaxCommentCount() {
        return maxCommentCount;
    }
    
    /**
     * @return  The maximum number of status changes allowed
     */
    public int getMaxStatusCount() {
        return maxStatusCount;
    }
    
    /**
     * @return  The number of comments contained in this set
     */
    public int getCommentCount() {
        return commentCount;
    }
    
    /**
     * @return  The number of status changes contained in this set
     */
    public int getStatusCount() {
        return statusCount;
    }
    
    /**
     * @return  An unmodifiable collection of acknowledgments
     */
    public Collection<AlarmAcknowledgment<?>> getAcknowledgments() {
        // A read-only view over the live set. It reflects later adds, in insertion order.
        return Collections.unmodifiableCollection(set);
    }
    
}
