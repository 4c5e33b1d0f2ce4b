/*
 * Lists four communication states: unknown, not connected, connected and communication error.
 */
package com.obmenix.varlib.model.ivan;

public enum IvanCommStatus {
    UNKNOWN, NOT_CONNECTED, CONNECTED, COMM_ERROR
}
