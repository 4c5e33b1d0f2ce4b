/*
 * Checks that settings variables saved through the store service from the StoreTest base read back
 * with the values that were set, and that a syslog facility held as a raw string rejects unknown
 * names. Each test builds its variables, saves them with createOrUpdate, then fetches them by a
 * fixed VAR_ID, by the instance's own id or by class, and compares fields. Fields that are never
 * set are expected to come back as the class defaults.
 */
package com.obmenix.varlib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.varlib.StoreTest;
import com.obmenix.varlib.model.ivan.IvanRegistrationData;
import com.obmenix.varlib.model.ivan.IvanSettings;
import com.obmenix.varlib.model.license.TrialLicense;
import com.obmenix.varlib.model.password.PasswordManagementProperties;
import com.obmenix.varlib.model.restbot.PollSettings;
import com.obmenix.varlib.model.scannerddf.ScannerDDFUpdateStatus;
import com.obmenix.varlib.model.syslog.Facility;
import com.obmenix.varlib.model.syslog.Protocol;
import com.obmenix.varlib.model.syslog.SyslogProperties;

import org.junit.jupiter.api.Test;

class SettingsTest extends StoreTest {

    @Test
    void syslogPropertiesKeepTheirFacility() {
        // Defaults are checked before any write: facility AUDIT and port 514.
        SyslogProperties defaults = new SyslogProperties();
        assertEquals(Facility.AUDIT, defaults.getFacility());
        assertEquals(514, defaults.getSyslogServerPort());

        SyslogProperties syslog = new SyslogProperties();
        syslog.setEnabled(true);
        syslog.setFacility(Facility.LOCAL3);
        syslog.setProtocol(Protocol.TCP);
        syslog.setSyslogServerHostname("logs");
        service.createOrUpdate(syslog);
        SyslogProperties read = (SyslogProperties) service.getById(SyslogProperties.VAR_ID);
        assertTrue(read.isEnabled());
        assertEquals(Facility.LOCAL3, read.getFacility());
        assertEquals(Protocol.TCP, read.getProtocol());
        assertEquals("logs", read.getSyslogServerHostname());

        // Writing an unknown name straight into the underlying "facility" string skips
        // setFacility, and getFacility then throws IllegalArgumentException instead of falling
        // back to a default.
        read.putString("facility", "NOT_A_FACILITY");
        assertThrows(IllegalArgumentException.class, read::getFacility);
    }

    @Test
    void settingsVariablesAreStoredAndReadBack() {
        PasswordManagementProperties passwords = new PasswordManagementProperties();
        passwords.setEnabled(true);
        passwords.setPasswordMinLength(12);
        passwords.setEnableLockout(true);
        service.createOrUpdate(passwords);
        PollSettings poll = new PollSettings();
        poll.setPollRate(30);
        service.createOrUpdate(poll);
        IvanRegistrationData registration = new IvanRegistrationData();
        registration.setServiceEnabled(true);
        service.createOrUpdate(registration);
        IvanSettings ivan = new IvanSettings();
        ivan.setEncryptedKey("k3y");
        service.createOrUpdate(ivan);
        // This variable takes its boolean value in the constructor, and the lookup below uses the
        // instance's own id rather than a constant.
        ScannerDDFUpdateStatus scanner = new ScannerDDFUpdateStatus(true);
        service.createOrUpdate(scanner);
        TrialLicense trial = new TrialLicense();
        service.createOrUpdate(trial);

        PasswordManagementProperties readPasswords = (PasswordManagementProperties) service.getById(PasswordManagementProperties.VAR_ID);
        assertTrue(readPasswords.isEnabled());
        assertEquals(12, readPasswords.getPasswordMinLength());
        assertTrue(readPasswords.getEnableLockout());
        PollSettings readPoll = (PollSettings) service.getById(PollSettings.VAR_ID);
        assertEquals(30, readPoll.getPollRate());
        // The HTTP read timeout was never set, so it is expected to be the class default.
        assertEquals(PollSettings.DEFAULT_HTTP_READ_TIMEOUT, readPoll.getHttpReadTimeout());
        assertTrue(((IvanRegistrationData) service.getById(IvanRegistrationData.VAR_ID)).isServiceEnabled());
        assertEquals("k3y", ((IvanSettings) service.getById(IvanSettings.VAR_ID)).getEncryptedKey());
        ScannerDDFUpdateStatus readScanner = (ScannerDDFUpdateStatus) service.getById(scanner.getId());
        // The stored value comes back wrapped as an nbVarBoolean, so the flag is read through that
        // wrapper.
        assertTrue(((nbVarBoolean) readScanner.getValue()).getValue());
        // After the round trip, the type-flag bit with value 8 is expected to be clear.
        assertEquals(0, readScanner.getTypeFlags() & 8);
        // The trial license gets an id of its own that does not end in "*". It is stored under
        // that id, and getByClass finds exactly one. A lookup by TrialLicense.VAR_ID finds
        // nothing.
        assertFalse(trial.getId().endsWith("*"));
        assertTrue(service.getById(trial.getId()) instanceof TrialLicense);
        assertEquals(1, service.getByClass(TrialLicense.class).size());
        assertNull(service.getById(TrialLicense.VAR_ID));
    }
}
