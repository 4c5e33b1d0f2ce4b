/*
 * Exercises the alert model objects without a store: copying and equality of Alert and its
 * AlertKey, the time-window overlap test, the type-id predicates, maintenance alerts,
 * acknowledgment status bit masks, the ordered acknowledgment set and severity lookup in
 * AlertHistory. The alert helper fills every field, and only the guid and the start and resolve
 * times vary between calls. Tests can therefore tell alerts apart by guid alone and probe time
 * boundaries with exact numbers.
 */
package com.obmenix.varlib.model.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.isxc.util.TimeRange;
import com.obmenix.varlib.model.devices.Severity;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AlertsTest {

    /**
     * Device, bot, type, severity and position are fixed. A resolve time of 0 is used below for an
     * alert with no end.
     */
    private static Alert alert(String guid, long start, long resolve) {
        Alert alert = new Alert();
        alert.setGuid(guid);
        alert.setDeviceId("pod1");
        alert.setBotId("bot1");
        alert.setType("Too hot");
        alert.setTypeVarId("nbErrorType_hot");
        alert.setSeverity(Severity.ERROR);
        alert.setStartTimeInMillis(start);
        alert.setResolveTimeInMillis(resolve);
        alert.setLatitude(42.36);
        alert.setLongitude(-71.06);
        return alert;
    }

    @Test
    void alertsCopyCompareAndIntersect() {
        Alert alert = alert("guid1", 100, 200);
        Alert copy = new Alert(alert);
        assertEquals(alert, copy);
        assertEquals("Too hot", copy.getType());
        assertEquals(Severity.ERROR, copy.getSeverity());
        assertEquals(alert.hashCode(), copy.hashCode());
        // Only the guid differs from the first alert, and that alone makes the two unequal.
        assertNotEquals(alert, alert("guid2", 100, 200));
        AlertKey key = alert.getKey();
        assertEquals("pod1", key.getDeviceId());
        assertEquals("guid1", key.getAlertGuid());
        assertEquals(100, key.getTime());
        assertEquals(key, copy.getKey());
        assertEquals(key.hashCode(), copy.getKey().hashCode());

        // The alert spans 100 to 200. A range ending exactly at 100 misses it, while one starting
        // exactly at 200 still overlaps, so the two edges are handled differently. A range from
        // 201 misses.
        assertFalse(alert.intersects(new TimeRange(0, 100)));
        assertTrue(alert.intersects(new TimeRange(0, 101)));
        assertTrue(alert.intersects(new TimeRange(150, 160)));
        assertTrue(alert.intersects(new TimeRange(200, 300)));
        assertFalse(alert.intersects(new TimeRange(201, 300)));
        // With resolve time 0 the alert still matches a window long after its start, so it is
        // treated as not yet resolved.
        assertTrue(alert("open", 100, 0).intersects(new TimeRange(5000, 6000)));

        assertTrue(Alert.isPodUnpluggedTypeId(Alert.DCALPOD_UNPLUGGED_TYPE_ID));
        assertFalse(Alert.isPodUnpluggedTypeId("nbErrorType_hot"));
        assertTrue(Alert.isCommunicationTypeId(Alert.COMM_TYPE_ID));
        assertTrue(Alert.isLogonErrorTypeId(Alert.LOGON_ERR_TYPE_ID));
        // A null type id gives false rather than an exception.
        assertFalse(Alert.isLogonErrorTypeId(null));
    }

    @Test
    void maintenanceAlertsResolve() {
        // The one-argument constructor gives INFO severity, the maintenance type id and an
        // unresolved state. resolve() then sets a resolve time that is not before the start.
        MaintenanceAlert maintenance = new MaintenanceAlert("pod1");
        assertEquals(Severity.INFO, maintenance.getSeverity());
        assertEquals(MaintenanceAlert.ERR_TYPE_ID_MAINT, maintenance.getTypeVarId());
        assertFalse(maintenance.isResolved());
        maintenance.resolve();
        assertTrue(maintenance.isResolved());
        assertTrue(maintenance.getResolveTimeInMillis() >= maintenance.getStartTimeInMillis());
        // In the two-argument form the bot id comes first, then the pod id.
        assertEquals("bot2", new MaintenanceAlert("bot2", "pod2").getBotId());
    }

    @Test
    void acknowledgmentsKeepTheirOrderAndCounts() {
        AcknowledgmentStatus hidden = new AcknowledgmentStatus();
        hidden.setHidden(true);
        hidden.setSuppressReturnToNormal(true);
        // The status packs its flags into an int as the OR of the masks. The status built from 5
        // is equal to this one, so hidden and suppress-RTN together come to 5.
        assertEquals(AcknowledgmentStatus.HIDDEN_ALARM_MASK | AcknowledgmentStatus.SUPPRESS_RTN_MASK, hidden.toInt());
        assertEquals(hidden, new AcknowledgmentStatus(5));
        // Suppressing return-to-normal does not count as suppressing alarm notifications.
        assertFalse(hidden.isAlarmNotificationsSuppressed());
        hidden.setHidden(false);
        assertFalse(hidden.isHidden());

        AlarmAcknowledgmentSet set = new AlarmAcknowledgmentSet(10, 10);
        AlarmAcknowledgmentComment comment = new AlarmAcknowledgmentComment(1, "guid1", 7, "alice", "looking", 1000);
        AlarmAcknowledgmentState state = new AlarmAcknowledgmentState(2, "guid1", 7, "alice", new AcknowledgmentStatus(1), new AcknowledgmentStatus(0), 2000);
        AlarmAcknowledgmentError error = new AlarmAcknowledgmentError("guid1", 7, "alice", AlarmAcknowledgmentError.COMMENT_COUNT_EXCEEDED);
        assertTrue(set.add(comment));
        assertTrue(set.add(state));
        assertTrue(set.add(error));
        // A comment whose fields all match one already in the set is rejected as a duplicate, and
        // add returns false.
        assertFalse(set.add(new AlarmAcknowledgmentComment(1, "guid1", 7, "alice", "looking", 1000)));
        AlarmAcknowledgmentError other = new AlarmAcknowledgmentError("guid1", 8, "bob", AlarmAcknowledgmentError.COMMENT_LENGTH_EXCEEDED);
        // An error for the same guid from a different user is a separate entry and is accepted.
        assertTrue(set.add(other));
        // Only the comment and the state change are counted. Neither error adds to either count.
        assertEquals(1, set.getCommentCount());
        assertEquals(1, set.getStatusCount());
        List<AlarmAcknowledgment<?>> acks = new ArrayList<AlarmAcknowledgment<?>>(set.getAcknowledgments());
        // getAcknowledgments returns entries in the order they were added.
        assertEquals(List.of(comment, state, error, other), acks);
        // Between status 1 and status 0 the hidden flag differs and the RTN flag does not.
        assertTrue(state.hasAlarmHiddenChanged());
        assertFalse(state.hasRtnNotificationChanged());

        // The three arrays are parallel columns. Entry 0 runs from 0 to 100 at CRITICAL. Entry 1
        // starts at 50 with resolve time 0, at WARN.
        AlertHistory history = new AlertHistory(new long[] {0, 50}, new long[] {100, 0}, new int[] {Severity.CRITICAL.getValue(), Severity.WARN.getValue()});
        // For 10 to 60 both entries overlap, and the higher severity, CRITICAL, is expected.
        assertEquals(Severity.CRITICAL, history.getSeverity(10, 60));
        // With 0 as the second argument the expected result is WARN, the severity of the entry
        // whose resolve time is 0.
        assertEquals(Severity.WARN, history.getSeverity(10, 0));
    }
}
