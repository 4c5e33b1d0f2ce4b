/*
 * Plain mutable carrier for a registration state, a registration message, a second general message
 * and a registration code.
 */
package com.obmenix.varlib.model.ivan;

public class IvanRegistrationStatus {
    /**
     * Nothing in this class enforces moves between these states; any value can be set directly.
     */
    public enum RegistrationStatus {UNCLAIMED, REGISTERED, NOT_REGISTERED, BLOCKED};
    private RegistrationStatus regStatus;
    private IvanMessage regMessage;
    private IvanMessage message;
    private String registrationCode;
    
    /**
     * The message argument fills regMessage, not message; message and registrationCode stay null
     * until their setters are called.
     */
    public IvanRegistrationStatus(RegistrationStatus regStatus, IvanMessage message) {
        this.regStatus = regStatus;
        this.regMessage = message;
    }

    public void setRegStatus(RegistrationStatus regStatus) {
        this.regStatus = regStatus;
    }

    public RegistrationStatus getRegStatus() {
        return regStatus;
    }

    public void setRegMessage(IvanMessage regMessage) {
        this.regMessage = regMessage;
    }

    public IvanMessage getRegMessage() {
        return regMessage;
    }

    public void setMessage(IvanMessage message) {
        this.message = message;
    }

    public IvanMessage getMessage() {
        return message;
    }

	public String getRegistrationCode() {
		return registrationCode;
	}
	
	public void setRegistrationCode(String registrationCode) {
		this.registrationCode = registrationCode;
	}
}
