/*
 * Tests that `DeviceVersion` reads two kinds of version text (legacy and LCES), orders them and
 * checks ranges, and that out-of-bounds text is refused. It also tests that `SeverityEditor` turns
 * each `Severity` into text and back, matching names case-sensitively.
 */
package com.obmenix.varlib.model.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DeviceVersionTest {

    @Test
    void parsesComparesAndRanges() {
        // The leading "v" is dropped, and the trailing letter is joined to the last number in the
        // display form: "v3.2.1.b" becomes "3.2.1b".
        DeviceVersion legacy = new DeviceVersion("v3.2.1.b");
        assertEquals(DeviceVersion.VersionType.LEGACY, legacy.getType());
        assertEquals("3.2.1b", legacy.toDisplayString());
        // Four numeric parts make an LCES version, whose fourth part is the build number.
        DeviceVersion lces = new DeviceVersion("4.1.0.107");
        assertEquals(107, lces.getBuild());
        assertEquals("4.1.0.107 (LCES)", lces.toString());

        // LCES sorts above legacy. "3.2.1" sorts below "3.2.1.b". Builds compare as numbers, so 9
        // < 107, whereas as text "9" would sort after "107".
        assertTrue(lces.compareTo(legacy) > 0);
        assertTrue(new DeviceVersion("3.2.1").compareTo(legacy) < 0);
        assertTrue(new DeviceVersion("4.1.0.9").compareTo(lces) < 0);
        // The lower bound is inclusive: build 107 is inside a range that starts at 107, and build
        // 108 as the start excludes it.
        assertTrue(lces.inRange(new DeviceVersion("4.1.0.107"), new DeviceVersion("4.2.0.0")));
        assertFalse(lces.inRange(new DeviceVersion("4.1.0.108"), new DeviceVersion("4.2.0.0")));
    }

    @Test
    void refusesOtherText() {
        // The second string's first part is larger than the `int` range can hold.
        assertThrows(IllegalArgumentException.class, () -> new DeviceVersion("10.2.3"));
        assertThrows(IllegalArgumentException.class, () -> new DeviceVersion("9999999999.0.0.0"));
    }

    @Test
    void severityEditorTurnsSeveritiesToTextAndBack() {
        SeverityEditor editor = new SeverityEditor();
        for (Severity severity : Severity.values()) {
            editor.setValue(severity);
            String text = editor.getAsText();
            editor.setAsText(text);
            assertEquals(severity, editor.getValue());
        }
        // Lower-case "crit" is accepted and "CRIT" is refused, so matching is case-sensitive.
        editor.setAsText("crit");
        assertEquals(Severity.CRITICAL, editor.getValue());
        assertThrows(IllegalArgumentException.class, () -> editor.setAsText("CRIT"));
    }
}
