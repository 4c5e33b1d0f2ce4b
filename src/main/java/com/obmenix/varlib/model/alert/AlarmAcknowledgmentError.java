package com.obmenix.varlib.model.alert;

import java.util.Objects;

/**
 * Flags that an acknowledgment has reached the limit for the number of comments allowed, the
 * size limit of the comment, or was already acknowledged.
 */
public class AlarmAcknowledgmentError implements AlarmAcknowledgment<Integer> {

    
    /* Acknowledgement Error Codes */
    
    /** Failed because the limit for number of comments has been reached */
    public final static int COMMENT_COUNT_EXCEEDED = 1;
    
    /** Failed because the size limit of the comment has been exceeded */
    public final static int COMMENT_LENGTH_EXCEEDED = 2;
    
    /** SCWS acknowledgment failed because alarm was already acknowledged */
    public final static int SCWS_ALREADY_ACKNOWLEDGED = 3;
    
    
    /** Alert ID */
    private final String alertId;
    
    /** Fixed acknowledgement ID */
    private static final int ACKNOWLEDGMENT_ID = -1;
    
    /** User ID */
    private final int userId;
    
    /**
     * Name of the user whose acknowledgment attempt failed.
     */
    private final String username;
    
    /** Fixed acknowledgement time */
    private static final long TIME = -1;
    
    /** The error code */
    private final int errorCode;
    
    /**
     * The error code is not checked against the three constants above.
     */
    public AlarmAcknowledgmentError(String alertId,
            int userId,
            String username,
            int errorCode) {
        this.alertId = alertId;
        this.userId = userId;
        this.username = username;
        this.errorCode = errorCode;
    }
    
    @Override
    public String getAlertId() {
        return alertId;
    }

    @Override
    public int getAcknowledgmentId() {
       // Every error reports -1 here and -1 as its time, whatever alert or user it belongs to.
       return ACKNOWLEDGMENT_ID;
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
        return TIME;
    }

    @Override
    public Integer getData() {
        // Auto-boxed, so this never returns null.
        return errorCode;
    }
    
    @Override
    public boolean equals(Object arg)
    {
        // The id is always -1, so errors are told apart by their alert, user and code.
        if (arg instanceof AlarmAcknowledgmentError) {
            AlarmAcknowledgmentError other = (AlarmAcknowledgmentError)arg;
            return Objects.equals(alertId, other.alertId) && userId == other.userId
                    && errorCode == other.errorCode;
        }
        
        return false;
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hash(alertId, userId, errorCode);
    }

    @Override
    public String toString(){
        return String.valueOf(errorCode);
    }
}
