/*
 * Immutable acknowledgment whose data is a user's comment text. Equality and hashing use only the
 * acknowledgment id, so AlarmAcknowledgmentSet keeps one entry per id and counts it once as a
 * comment. Alert, user, time and text are never compared.
 */
package com.obmenix.varlib.model.alert;

public class AlarmAcknowledgmentComment implements AlarmAcknowledgment<String> {
    private final String alertId;
    private final int acknowledgmentId;
    private final int userId;
    private final String username;
    private final long time;
    private final String comment;
    
    /**
     * The parameter order differs from the field order: the acknowledgment id comes before the
     * alert id, and the comment comes before the time.
     */
    public AlarmAcknowledgmentComment(int acknowledgmentId,
            String alertId,
            int userId,
            String username,
            String comment,
            long time) {
        this.acknowledgmentId = acknowledgmentId;
        this.alertId = alertId;
        this.userId = userId;
        this.username = username;
        this.comment = comment;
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
    public String getData() {
        return comment;
    }
    
    @Override
    public boolean equals(Object arg)
    {
        // Only another comment can match. A state acknowledgment with the same id is not equal,
        // even though its hash code is the same.
        if (arg instanceof AlarmAcknowledgmentComment) {
            return this.getAcknowledgmentId() == ((AlarmAcknowledgmentComment)arg).getAcknowledgmentId();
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
        // Returns the raw comment text, which is null if the comment was built with null.
        return comment;
    }
}
