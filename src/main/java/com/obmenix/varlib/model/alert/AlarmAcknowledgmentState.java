/*
 * Immutable acknowledgment that records a change to an alert's AcknowledgmentStatus, keeping both
 * the new status, returned as its data, and the status before the change. Each has...Changed
 * method compares one flag bit between the two, so a caller can tell which of hidden, notification
 * suppression, return-to-normal suppression or SCWS acknowledgment this change toggled. As with
 * comments, equality and hashing use only the acknowledgment id, and AlarmAcknowledgmentSet counts
 * each distinct id once as a status change.
 */
package com.obmenix.varlib.model.alert;

public class AlarmAcknowledgmentState implements AlarmAcknowledgment<AcknowledgmentStatus> {
    private final String alertId;
    private final int acknowledgmentId;
    private final int userId;
    private final String username;
    private final long time;
    private final AcknowledgmentStatus status;
    private final AcknowledgmentStatus lastStatus;
    
    /**
     * Both statuses are stored as given, and either one may be null.
     */
    public AlarmAcknowledgmentState(int acknowledgmentId,
            String alertId,
            int userId,
            String username,
            AcknowledgmentStatus status,
            AcknowledgmentStatus lastStatus,
            long time) {
        this.acknowledgmentId = acknowledgmentId;
        this.alertId = alertId;
        this.userId = userId;
        this.username = username;
        this.status = status;
        this.lastStatus = lastStatus;
        this.time = time;
    }
    
    @Override
    public String getAlertId() {
        return alertId;
    }

    @Override
    public int getAcknowledgmentId() {
       return acknowledgmentId;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public AcknowledgmentStatus getData() {
        return status;
    }
    
    /**
     * @return  The single-acknowledgment status before the change
     */
    public AcknowledgmentStatus getPreChangeData() {
        return lastStatus;
    }
    
    /**
     * If either status is missing, nothing can be compared, so the method reports no change. For
     * example, a previous mask of 0 and a new mask of 5 (hidden 0x01 plus return-to-normal 0x04)
     * make this method and hasRtnNotificationChanged return true, while the notification and SCWS
     * checks return false.
     */
    public boolean hasAlarmHiddenChanged() {
        if (status != null && lastStatus != null) {
            return (status.isHidden() != lastStatus.isHidden());
        }

        return false;
    }
    
    public boolean hasAlarmNotificationChanged() {
        if (status != null && lastStatus != null) {
            return (status.isAlarmNotificationsSuppressed() != lastStatus.isAlarmNotificationsSuppressed());
        } 
        
        return false;
    }
    
    public boolean hasRtnNotificationChanged() {
        if (status != null && lastStatus != null) {
            return (status.isReturnToNormalSuppressed() != lastStatus.isReturnToNormalSuppressed());
        } 
    
        return false;
    }
    
    public boolean hasSCWSAcknowledgementChanged() {
    	if (status != null && lastStatus != null) {
            return (status.isScwsAcknowledged() != lastStatus.isScwsAcknowledged());
        } 
    
        return false; 
    }
    
    @Override
    public boolean equals(Object arg)
    {
        if (arg instanceof AlarmAcknowledgmentState) {
            return this.getAcknowledgmentId() == ((AlarmAcknowledgmentState)arg).getAcknowledgmentId();
        }
        
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return this.getAcknowledgmentId();
    }
    
    @Override
    public String toString(){
        // String.valueOf gives the new status's integer mask, such as "5", or "null" when no
        // status was given.
        return String.valueOf(status);
    }
}
