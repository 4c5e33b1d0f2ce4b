package com.obmenix.varlib.model.alert;

/**
 * Keeps all acknowledgment flags as bits of one int. Only the four masks below are named. Any
 * other bits passed in are kept, returned by toInt and included in equals.
 */
public class AcknowledgmentStatus {
    /** All acknowledged status bits active */
    private final static int ALL_BITS_ACTIVE = ~0x0; // 0b111...(32 bits total)
    
    /** Active when the alarm is "Hidden" */
    public static final int HIDDEN_ALARM_MASK = 0x01; // 0b00000001

    /** Active when alarm notifications are suppressed */
    public static final int SUPPRESS_ALARM_NOTIFICATION_MASK = 0x02; // 0b00000010

    /** Active when Return To Normal is suppressed */
    public static final int SUPPRESS_RTN_MASK = 0x04; // 0b00000100
    
    /** Active when SCWS Acknowledged */
    public static final int SCWS_ACKNOWLEDGED_MASK = 0x08; // 0b00001000
    
    /** Acknowledgment status bit mask */
    private int status;
    
    /**
     * Starts at 0, so every flag reads false.
     */
    public AcknowledgmentStatus() {
    }
    
    /**
     * Set alert status using an integer mask
     * 
     * @param status    The status mask value
     */
    public AcknowledgmentStatus(int status) {
        // The value is taken as is, with no masking.
        this.status = status;
    }

    /**
     * Get hidden alarm status
     * 
     * @return  true if the alarm is hidden
     */
    public boolean isHidden() {        
        // Each mask holds a single bit, so comparing the result with the mask is the same as
        // testing it for non-zero.
        return (status & HIDDEN_ALARM_MASK) == HIDDEN_ALARM_MASK;
    }

    /**
     * Set the hidden status of the alarm
     * 
     * @param isHidden  True for hidden
     */
    public void setHidden(boolean isHidden) {
        if (isHidden){
            status |= HIDDEN_ALARM_MASK;
        } else {
            // Clears only this bit. For example, 0x0B (hidden, notifications suppressed, SCWS
            // acknowledged) becomes 0x0A.
            status &= ~HIDDEN_ALARM_MASK;
        }
    }

    /**
     * Get suppress alarm notifications status
     * 
     * @return  true if alarm notifications are suppressed
     */
    public boolean isAlarmNotificationsSuppressed() {
        return (status & SUPPRESS_ALARM_NOTIFICATION_MASK) == SUPPRESS_ALARM_NOTIFICATION_MASK;
    }
    
    /**
     * Set alarm notifications suppression status
     * 
     * @param isSuppressed      True to suppress notifications of the alarm
     */
    public void setSuppressAlarmNotifications(boolean isSuppressed) {
        if (isSuppressed){
            status |= SUPPRESS_ALARM_NOTIFICATION_MASK;
        } else {
            status &= ~SUPPRESS_ALARM_NOTIFICATION_MASK;
        }
    }

    /**
     * Get suppress alarm return to normal status
     * 
     * @return  true if return to normal is suppressed
     */
    public boolean isReturnToNormalSuppressed() {
        return (status & SUPPRESS_RTN_MASK) == SUPPRESS_RTN_MASK;
    }
    
    /**
     * Set return to normal suppression status
     * 
     * @param isSuppressed      True to suppress Return to Normal
     */
    public void setSuppressReturnToNormal(boolean isSuppressed) {
        if (isSuppressed){
            status |= SUPPRESS_RTN_MASK;
        } else {
            status &= ~SUPPRESS_RTN_MASK;
        }
    }
    
    /**
     * Get SCWS acknowledged status
     * 
     * @return  <code>true</code> if the alarm has been acknowledged
     */
    public boolean isScwsAcknowledged() {        
        return (status & SCWS_ACKNOWLEDGED_MASK) == SCWS_ACKNOWLEDGED_MASK;
    }

    /**
     * Set the SCWS acknowledgment status of the alarm
     * 
     * @param isAcknowledged  True for acknowledged
     */
    public void setScwsAcknowledged(boolean isAcknowledged) {
        if (isAcknowledged){
            status |= SCWS_ACKNOWLEDGED_MASK;
        } else {
            status &= ~SCWS_ACKNOWLEDGED_MASK;
        }
  
    }
    
    /**
     * Get the value of the status bit mask
     * 
     * @return  Integer format of the status
     */
    public int toInt()
    {
        return status;
    }
    
    @Override
    public boolean equals(Object arg)
    {
        if (arg instanceof AcknowledgmentStatus) {
            // Compares the whole int, unknown bits included. hashCode returns the same int, so the
            // two stay consistent.
            return this.toInt() == ((AcknowledgmentStatus) arg).toInt();
        }
        
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return this.toInt();
    }
    
    @Override
    public String toString(){
        return String.valueOf(status);
    }
}
