/*
 * Checks that appliance configuration variables (network interface, DNS, DHCP server, firewall,
 * locale, SMTP and bot alert actions) survive a save and reload through the StoreTest service. It
 * also checks that DNS status turns its stored strings into addresses. Most of these variables are
 * read back by fixed ids such as "nbDNS", "nbFirewall" or DHCPDSettings.DEFAULT_ID, without the
 * test setting any id. The interface gets its id by hand, and the alert action settings are found
 * by class. Text fields that are never set are expected to read back as empty strings.
 */
package com.obmenix.varlib.model.bwconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.varlib.StoreTest;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.Severity;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ApplianceSettingsTest extends StoreTest {

    @Test
    void networkSettingsAreStoredAndReadBack() {
        IPInterface eth0 = new IPInterface();
        // The id is set by hand here, and the same literal is used for the lookup below.
        eth0.setId("nbIPInterface_eth0");
        eth0.setEnabled(true);
        eth0.setIp("192.0.2.10");
        eth0.setSubnet("255.255.255.0");
        eth0.setDhcp(false);
        eth0.setMedia(IPInterface.MEDIA_FULL_100);
        service.createOrUpdate(eth0);
        DNSSettings dns = new DNSSettings();
        dns.setDns1("192.0.2.1");
        dns.setDomain("example.test");
        service.createOrUpdate(dns);
        DHCPDSettings dhcp = new DHCPDSettings();
        dhcp.setEnabled(true);
        dhcp.setStartIP("192.0.2.100");
        dhcp.setTimeOffset(3600);
        service.createOrUpdate(dhcp);
        FirewallSettings firewall = new FirewallSettings();
        firewall.setEnabled(true);
        firewall.setExternalIf("eth1");
        service.createOrUpdate(firewall);
        LocaleSettings locale = new LocaleSettings();
        locale.setLanguage("fr");
        locale.set12HourMode(false);
        service.createOrUpdate(locale);

        IPInterface readEth0 = (IPInterface) service.getById("nbIPInterface_eth0");
        assertTrue(readEth0.isEnabled());
        assertEquals("192.0.2.10", readEth0.getIp());
        assertFalse(readEth0.isDhcp());
        assertEquals(IPInterface.MEDIA_FULL_100, readEth0.getMedia());
        DNSSettings readDns = (DNSSettings) service.getById("nbDNS");
        assertEquals("192.0.2.1", readDns.getDns1());
        // dns2 was never set and reads back as an empty string, not null.
        assertEquals("", readDns.getDns2());
        assertEquals("example.test", readDns.getDomain());
        // Nothing assigns this id in the test, so a new DHCPDSettings is expected to carry
        // DEFAULT_ID.
        DHCPDSettings readDhcp = (DHCPDSettings) service.getById(DHCPDSettings.DEFAULT_ID);
        assertTrue(readDhcp.isEnabled());
        assertEquals("192.0.2.100", readDhcp.getStartIP());
        assertEquals(3600, readDhcp.getTimeOffset());
        FirewallSettings readFirewall = (FirewallSettings) service.getById("nbFirewall");
        assertEquals("eth1", readFirewall.getExternalIf());
        // The internal interface was never set and reads back as an empty string.
        assertEquals("", readFirewall.getInternalIf());
        LocaleSettings readLocale = (LocaleSettings) service.getById("nbLocale");
        assertEquals("fr", readLocale.getLanguage());
        assertFalse(readLocale.is12HourMode());
    }

    @Test
    void dnsStatusGivesAddresses() {
        DNSSettingsStatus status = new DNSSettingsStatus();
        // The values go straight into the struct and skip any setters. A valid IPv4 literal yields
        // an address, while an unparsable string and an empty string both give null.
        status.getStruct().put("dns1", VarUtils.makeString("192.0.2.53"));
        status.getStruct().put("dns2", VarUtils.makeString("not-an-address"));
        status.getStruct().put("dns3", VarUtils.makeString(""));
        assertNotNull(status.getDns1IPAddress());
        assertNull(status.getDns2IPAddress());
        assertNull(status.getDns3IPAddress());
    }

    @Test
    void mailAndAlertActionSettingsAreStoredAndReadBack() {
        SMTPSettings smtp = new SMTPSettings();
        // A fresh SMTPSettings reports not configured. After the sender and server fields below
        // are filled and saved, the reloaded copy reports configured.
        assertFalse(smtp.isConfigured());
        smtp.setFromAddress("bot@example.test");
        // Servers are held in indexed slots. Slots 0 and 1 are filled here, and slot 2 is never
        // touched.
        smtp.setHostName(0, "mail1.example.test");
        smtp.setPort(0, 25);
        smtp.setUseSSL(0, SMTPSettings.USESSL_NEVER);
        smtp.setHostName(1, "mail2.example.test");
        smtp.setPort(1, 465);
        smtp.setUser(1, "bot");
        smtp.setPassword(1, "pw");
        service.createOrUpdate(smtp);
        BotAlertActionSettings actions = new BotAlertActionSettings();
        actions.setIncludeGraph(true);
        // The setter takes a short, hence the cast.
        actions.setMaximumPictureCount((short) 4);
        actions.setSeverityList(Arrays.asList(Severity.ERROR, Severity.CRITICAL));
        service.createOrUpdate(actions);

        SMTPSettings readSmtp = (SMTPSettings) service.getById("nbSMTP");
        assertTrue(readSmtp.isConfigured());
        assertEquals("bot@example.test", readSmtp.getFromAddress());
        assertEquals(25, readSmtp.getPort(0));
        assertEquals(SMTPSettings.USESSL_NEVER, readSmtp.getUseSSL(0));
        assertEquals("mail2.example.test", readSmtp.getHostName(1));
        assertEquals(465, readSmtp.getPort(1));
        assertEquals("pw", readSmtp.getPassword(1));
        // No password was set for slot 0, and it reads back as null, unlike the empty strings
        // returned for unset DNS and firewall fields.
        assertNull(readSmtp.getPassword(0));
        // Slot 2 was never set, so its SSL mode falls back to USESSL_WHENAVAIL.
        assertEquals(SMTPSettings.USESSL_WHENAVAIL, readSmtp.getUseSSL(2));
        // These settings are looked up by class, and the first match is taken.
        BotAlertActionSettings readActions = (BotAlertActionSettings) service.getByClass(BotAlertActionSettings.class).iterator().next();
        assertTrue(readActions.isIncludeGraph());
        assertEquals(4, readActions.getMaximumPictureCount());
        // The severity list keeps the order in which it was given.
        assertEquals(Arrays.asList(Severity.ERROR, Severity.CRITICAL), readActions.getSeverityList());
    }
}
