/*
 * Holds one globally identified set of password and lockout settings, with a boolean master switch
 * as the main value and each setting in a named slot. Getters fall back to false or 0 when their
 * slot was never written. Setters store their argument as given, with no range or consistency
 * checks.
 */
package com.obmenix.varlib.model.password;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.PersistentImpl;

public class PasswordManagementProperties extends PersistentImpl<nbVarValue> {

	/**
	 * Fallback for the master switch and for all three feature flags, so each reads as off until
	 * it is set.
	 */
	private static final boolean DEFAULT_ENABLE = false;
	/**
	 * Value returned by every integer getter whose slot has not been written.
	 */
	private static final int DEFAULT_INT_VALUE = 0;

	private static final long serialVersionUID = 5317751725622782805L;

	/** Var object classpath definition */
	public static final String CLASS_PATH = "/nbPasswordManagementProperties";

	/** Instance variable ID */
	public static final String VAR_ID = "nbPasswordManagementProperties";

	/**
	 * These strings are the stored keys, so renaming one leaves earlier saved values unread and
	 * its getter returns the default.
	 */
	private final static String SLOT_ENABLE_PASSWORD_LIFE = "enablePasswordLife";
	private final static String SLOT_MIN_PASSWORD_LIFE = "minPasswordLife";
	private final static String SLOT_MAX_PASSWORD_LIFE = "maxPasswordLife";
	private final static String SLOT_EXPIRE_REMINDER_DAYS = "expireReminderDays";

	/**
	 * Complexity settings are read and written as integers, except the enable flag, which uses
	 * getBool and putBool.
	 */
	private final static String SLOT_ENABLE_PASSWORD_COMPLEXITY = "enablePasswordComplexity";
	private final static String SLOT_PASSWORD_MIN_LENGTH = "passwordMinLength";
	private final static String SLOT_PASSWORD_MAX_LENGTH = "passwordMaxLength";
	private final static String SLOT_PASSWORD_RETAINED_GENERATIONS = "passwordRetainedGenerations";
	private final static String SLOT_PASSWORD_MIN_DELTA = "passwordMinDelta";
	private final static String SLOT_PASSWORD_MIN_LOWER = "passwordMinLower";
	private final static String SLOT_PASSWORD_MIN_UPPER = "passwordMinUpper";
	private final static String SLOT_PASSWORD_MIN_NUMERICAL = "passwordMinNumerical";
	private final static String SLOT_PASSWORD_MIN_SPECIAL = "passwordMinSpecial";

	/**
	 * The lockout group follows the same layout as the other two groups: one boolean enable flag
	 * followed by integer limits.
	 */
	private final static String SLOT_ENABLE_LOCKOUT = "enableLockout";
	private final static String SLOT_MAX_FAILED_LOGIN_ATTEMPTS = "maxFailedLoginAttempts";
	private final static String SLOT_FAILED_LOGIN_ATTEMPTS_WINDOW = "failedLoginAttemptsWindow";
	private final static String SLOT_LOCKOUT_TIME = "lockOutTime";

	/**
	 * Sets a constant ID rather than one taken from an argument, so every instance carries the
	 * same ID, and it seeds the master switch to false.
	 */
	public PasswordManagementProperties() {
		super();

		this.setClassPath(CLASS_PATH);
		this.setId(VAR_ID);

		this.setGlobalId(true);
		this.setValue(VarUtils.makeBoolean(DEFAULT_ENABLE));

	}

	/**
	 * The cast relies on the main value being an nbVarBoolean, which the constructor and
	 * setEnabled both store there.
	 */
	public boolean isEnabled() {
		return ((nbVarBoolean) this.getValue()).getValue();
	}

	/**
	 * 
	 * Enable or disable password and account security (Lockout feature)
	 * 
	 * @param enabled
	 *            true to enable and false to disable
	 */
	public void setEnabled(boolean enabled) {
		// Replaces the whole main value rather than a slot; the feature flags are stored
		// separately and keep their own values.
		this.setValue(VarUtils.makeBoolean(enabled));
	}

	/**
	 * Returns a boxed Boolean that is false when the slot is absent; the flag is not combined with
	 * isEnabled here.
	 */
	public Boolean getEnablePasswordLife() {
		return getBool(SLOT_ENABLE_PASSWORD_LIFE, DEFAULT_ENABLE);
	}

	public void setEnablePasswordLife(boolean enable) {
		this.putBool(SLOT_ENABLE_PASSWORD_LIFE, enable);
	}

	/**
	 * Min and max life are stored independently, with nothing keeping min at or below max; for
	 * example, min 30 with max 10 is stored as is.
	 */
	public int getMinPasswordLife() {
		return getInt(SLOT_MIN_PASSWORD_LIFE, DEFAULT_INT_VALUE);
	}

	public void setMinPasswordLife(int minLife) {
		this.putInt32(SLOT_MIN_PASSWORD_LIFE, minLife);
	}

	public int getMaxPasswordLife() {
		return getInt(SLOT_MAX_PASSWORD_LIFE, DEFAULT_INT_VALUE);
	}

	public void setMaxPasswordLife(int maxLife) {
		this.putInt32(SLOT_MAX_PASSWORD_LIFE, maxLife);
	}

	public int getExpireReminderDays() {
		return getInt(SLOT_EXPIRE_REMINDER_DAYS, DEFAULT_INT_VALUE);
	}

	public void setExpireReminderDays(int expireReminderDays) {
		this.putInt32(SLOT_EXPIRE_REMINDER_DAYS, expireReminderDays);
	}

	public Boolean getEnablePasswordComplexity() {
		return getBool(SLOT_ENABLE_PASSWORD_COMPLEXITY, DEFAULT_ENABLE);
	}

	public void setEnablePasswordComplexity(boolean enable) {
		this.putBool(SLOT_ENABLE_PASSWORD_COMPLEXITY, enable);
	}

	/**
	 * The length bounds are also independent: both read 0 until set, and no ordering check ties
	 * them together.
	 */
	public int getPasswordMinLength() {
		return getInt(SLOT_PASSWORD_MIN_LENGTH, DEFAULT_INT_VALUE);
	}

	public void setPasswordMinLength(int minLength) {
		this.putInt32(SLOT_PASSWORD_MIN_LENGTH, minLength);
	}

	public int getPasswordMaxLength() {
		return getInt(SLOT_PASSWORD_MAX_LENGTH, DEFAULT_INT_VALUE);
	}

	public void setPasswordMaxLength(int maxLength) {
		this.putInt32(SLOT_PASSWORD_MAX_LENGTH, maxLength);
	}

	public int getPasswordRetainedGenerations() {
		return getInt(SLOT_PASSWORD_RETAINED_GENERATIONS, DEFAULT_INT_VALUE);
	}

	public void setPasswordRetainedGenerations(int retainedGenerations) {
		this.putInt32(SLOT_PASSWORD_RETAINED_GENERATIONS, retainedGenerations);
	}

	public int getPasswordMinDelta() {
		return getInt(SLOT_PASSWORD_MIN_DELTA, DEFAULT_INT_VALUE);
	}

	public void setPasswordMinDelta(int minDelta) {
		this.putInt32(SLOT_PASSWORD_MIN_DELTA, minDelta);
	}

	public int getPasswordMinLower() {
		return getInt(SLOT_PASSWORD_MIN_LOWER, DEFAULT_INT_VALUE);
	}

	public void setPasswordMinLower(int minLower) {
		this.putInt32(SLOT_PASSWORD_MIN_LOWER, minLower);
	}

	public int getPasswordMinUpper() {
		return getInt(SLOT_PASSWORD_MIN_UPPER, DEFAULT_INT_VALUE);
	}

	public void setPasswordMinUpper(int minUpper) {
		this.putInt32(SLOT_PASSWORD_MIN_UPPER, minUpper);
	}

	public int getPasswordMinNumerical() {
		return getInt(SLOT_PASSWORD_MIN_NUMERICAL, DEFAULT_INT_VALUE);
	}

	public void setPasswordMinNumerical(int minNumerical) {
		this.putInt32(SLOT_PASSWORD_MIN_NUMERICAL, minNumerical);
	}

	public int getPasswordMinSpecial() {
		return getInt(SLOT_PASSWORD_MIN_SPECIAL, DEFAULT_INT_VALUE);
	}

	public void setPasswordMinSpecial(int minSpecial) {
		this.putInt32(SLOT_PASSWORD_MIN_SPECIAL, minSpecial);
	}

	public Boolean getEnableLockout() {
		return getBool(SLOT_ENABLE_LOCKOUT, DEFAULT_ENABLE);
	}

	public void setEnableLockout(boolean enable) {
		this.putBool(SLOT_ENABLE_LOCKOUT, enable);
	}

	/**
	 * Lockout limits are only stored and returned here; no counting of attempts happens in this
	 * class.
	 */
	public int getMaxFailedLoginAttempts() {
		return getInt(SLOT_MAX_FAILED_LOGIN_ATTEMPTS, DEFAULT_INT_VALUE);
	}

	public void setMaxFailedLoginAttempts(int maxAttempts) {
		this.putInt32(SLOT_MAX_FAILED_LOGIN_ATTEMPTS, maxAttempts);
	}

	public int getFailedLoginAttemptsWindow() {
		return getInt(SLOT_FAILED_LOGIN_ATTEMPTS_WINDOW, DEFAULT_INT_VALUE);
	}

	public void setFailedLoginAttemptsWindow(int failedLoginWindow) {
		this.putInt32(SLOT_FAILED_LOGIN_ATTEMPTS_WINDOW, failedLoginWindow);
	}

	public int getLockoutTime() {
		return getInt(SLOT_LOCKOUT_TIME, DEFAULT_INT_VALUE);
	}

	/**
	 * The value is stored as given, so a zero or negative lockout time is accepted.
	 */
	public void setLockoutTime(int lockoutTime) {
		this.putInt32(SLOT_LOCKOUT_TIME, lockoutTime);
	}

}
