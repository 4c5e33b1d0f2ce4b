/*
 * Transport choices for syslog; settings save them by name and default to UDP.
 */
package com.obmenix.varlib.model.syslog;

public enum Protocol {
	UDP,
	TCP
}
