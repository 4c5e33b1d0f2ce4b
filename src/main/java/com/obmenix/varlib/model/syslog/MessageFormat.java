/*
 * Syslog message format choices; settings save each constant's name and read it back with valueOf,
 * so renaming one breaks stored values.
 */
package com.obmenix.varlib.model.syslog;

public enum MessageFormat {
	RFC_3164, RFC_5424, RFC_5425
}
