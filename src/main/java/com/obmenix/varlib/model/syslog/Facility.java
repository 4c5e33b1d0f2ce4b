package com.obmenix.varlib.model.syslog;

/**
 * Syslog facility of the sent messages. Persisted by name, so renaming a constant breaks reading
 * saved settings.
 */
public enum Facility {
	KERN, USER, MAIL, DAEMON, AUTH, SYSLOG, LPR, NEWS, UUCP, CRON, AUTHPRIV, FTP, NTP, AUDIT, ALERT, CLOCK,
	LOCAL0, LOCAL1, LOCAL2, LOCAL3, LOCAL4, LOCAL5, LOCAL6, LOCAL7
}
