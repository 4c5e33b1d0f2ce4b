package com.obmenix.varlib.model.alert;

/**
 * Interface to represent information for an acknowledgment of an alarm
 * 
 * @param <T> Datatype of contained information
 */
public interface AlarmAcknowledgment<T>
{
    /**
     * Get the GUID of the alarm
     * @return
     */
    public String getAlertId();
    
    /**
     * Get the id of the acknowledgment
     * @return
     */
    public int getAcknowledgmentId();
    
    /**
     * Get the id of the user who performed the acknowledgement
     * @return
     */
    public int getUserId();
    
    /**
     * Get the username of the user who performed the acknowledgement
     * @return
     */
    public String getUsername();
    
    /**
     * Get the time of the acknowledgement
     * @return
     */
    public long getTime();
    
    /**
     * Get the data for the acknowledgement, typed with the acknowledgement type
     * @return
     */
    public T getData();

}
