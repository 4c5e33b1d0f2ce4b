/*
 * Console protocols, each printing as its lowercase label, with toProtocol mapping a string back
 * and falling back to SSH.
 */
package com.obmenix.varlib.model.devices;

public enum ConsoleProtocol {

    SSH("ssh"),

    TELNET("telnet");
    
    private final String label;

    private ConsoleProtocol(String label) {
        this.label = label;
    }

    public static ConsoleProtocol toProtocol(String protocolString){
        ConsoleProtocol consoleProtocol = SSH;
        // Only an exact "telnet" gives TELNET; null, "TELNET" or any other text gives SSH.
        if (protocolString != null && protocolString.equals(TELNET.toString())) {
            consoleProtocol = TELNET;
        }
        return consoleProtocol;
    }

    @Override
    public String toString() {
        return label;
    }
}
