package com.obmenix.varlib.model.devices;

/** Thrown when a device expression cannot be parsed. */
public class DeviceExpressionException extends Exception
{

    /**
     * Keeps the lexer or parser exception as the cause.
     */
    public DeviceExpressionException(String msg, Throwable th)
    {
        super(msg, th);
    } // DeviceExpressionException(String,Throwable)

} // class DeviceExpressionException
