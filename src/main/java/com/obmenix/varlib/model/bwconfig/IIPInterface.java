/*
 * Read-only contract for an IP interface's enabled state, host name and addressing.
 */
package com.obmenix.varlib.model.bwconfig;

public interface IIPInterface 
{
    boolean isEnabled ();
    String getHostName();
    String getIp();
    String getSubnet();
    String getGateway();
}
