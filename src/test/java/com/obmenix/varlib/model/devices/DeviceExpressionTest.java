/*
 * Tests the device filter expression language. `validate` must accept well-formed text and throw
 * `DeviceExpressionException` for each malformed string. `matching` runs parsed expressions over
 * one fixed list of three devices. The last test shows a `DevicePredicate` that accepts a device
 * if either its expression matches or the device's id was added by hand.
 */
package com.obmenix.varlib.model.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.impl.BotImpl;
import com.obmenix.varlib.model.devices.impl.PodImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DeviceExpressionTest {

    /**
     * The order here is bot7, bot8, bot8_pod1. Every expected id list in `filtersDevices` follows
     * this order, because `matching` walks the list from start to end.
     */
    private static final List<Device> DEVICES = new ArrayList<Device>();

    static {
        BotImpl rack7 = DevicesTest.bot("bot7", "Rack 7", "10.0.0.7", "rack7", "NB550");
        rack7.setType("NetBotz");
        // Only rack7 gets location and product structs, so the `location{...}` and `slot{...}`
        // filters can match it alone. The struct key is "LOCATION", while the filter in
        // `filtersDevices` asks for 'location', and the test still expects a match.
        nbVarStruct location = VarUtils.makeStruct(null);
        location.put("LOCATION", VarUtils.makeString("Room 3"));
        rack7.put("nbLocationData", location);
        nbVarStruct product = VarUtils.makeStruct(null);
        product.put("fullmodel", VarUtils.makeString("NetBot 550 Rack"));
        rack7.put("nbProductData", product);
        DEVICES.add(rack7);
        BotImpl rack8 = DevicesTest.bot("bot8", "Rack 8", "10.0.0.8", "rack8", "NB250");
        rack8.setType("NetBotz");
        DEVICES.add(rack8);
        // The pod's model "CCTV" keeps it out of the '^NB' filters. Its host name "door8" is what
        // lets it match the last `OR` chain.
        PodImpl pod = DevicesTest.pod("bot8_pod1", "Door", "bot8", 1);
        pod.setHostName("door8");
        pod.setModel("CCTV");
        DEVICES.add(pod);
    }

    /**
     * Wraps the expression in a `DynamicDevicePredicate` and collects the ids it accepts, keeping
     * `DEVICES` order.
     */
    private static List<String> matching(String expression) {
        DynamicDevicePredicate<Device> predicate = new DynamicDevicePredicate<Device>(new DeviceExpression(expression));
        List<String> ids = new ArrayList<String>();
        for (Device device : DEVICES) {
            if (predicate.evaluate(device)) {
                ids.add(device.getId());
            }
        }
        return ids;
    }

    @Test
    void validatesExpressions() throws Exception {
        DeviceExpression.validate("hostname = 'rack7'");
        // In Java source, `\\\\` becomes two backslashes in the expression text, so backslash
        // escapes inside quotes must validate. Lower-case "and" shows that keywords are accepted
        // in either case.
        DeviceExpression.validate("model LIKE 'NB.*' and (type != 'x' OR ip NOT LIKE '10\\\\.0\\\\.0\\\\.8')");
        // A slot key may contain a dot, and `\'` puts a quote inside a literal.
        DeviceExpression.validate("location{'location'} = 'Room 3' AND slot{'a.b'} = 'it\\'s'");
        // The cases, in order, are: empty text, an unquoted value, a missing operator, a trailing
        // `AND`, an unclosed parenthesis, an unknown field, an unknown operator and an
        // unterminated string. The third `assertThrows` argument names the failing string in the
        // report.
        for (String bad : new String[] {"", "hostname = rack7", "hostname 'rack7'", "hostname = 'rack7' AND",
                "(ip = '1'", "colour = 'red'", "hostname ! 'x'", "hostname = 'open"}) {
            assertThrows(DeviceExpressionException.class, () -> DeviceExpression.validate(bad), bad);
        }
    }

    @Test
    void filtersDevices() {
        assertEquals(List.of("bot7"), matching("hostname = 'rack7'"));
        assertEquals(List.of("bot8", "bot8_pod1"), matching("hostname != 'rack7'"));
        // `LIKE` is expected to search for the pattern rather than match the whole value. So '^NB'
        // matches "NB550", and later 'Rack$' matches "NetBot 550 Rack".
        assertEquals(List.of("bot7", "bot8"), matching("model LIKE '^NB'"));
        assertEquals(List.of("bot8_pod1"), matching("model NOT LIKE '^NB'"));
        assertEquals(List.of("bot7"), matching("location{'location'} = 'Room 3'"));
        assertEquals(List.of("bot7"), matching("slot{'nbProductData.fullmodel'} LIKE 'Rack$'"));
        assertEquals(List.of("bot8"), matching("ip = '10.0.0.8' OR ip = '10.0.0.9'"));
        assertEquals(List.of("bot8"), matching("type = 'NetBotz' AND (hostname = 'rack8' OR hostname = 'none')"));
        // `AND` binds tighter than `OR`, so this reads as rack7 OR (NetBotz AND CCTV) OR door8.
        // The middle term matches nobody, because bot8 is an NB250, which gives bot7 and the pod.
        // Read left to right with no precedence, only the pod would match.
        assertEquals(List.of("bot7", "bot8_pod1"), matching("hostname = 'rack7' OR type = 'NetBotz' AND model = 'CCTV' OR hostname = 'door8'"));
    }

    @Test
    void combinesExpressionAndIds() {
        // The expression is set first and an explicit id is added after. Setting an expression
        // makes the predicate dynamic. bot7 passes by the expression, bot8 by neither rule and the
        // pod by its id.
        DevicePredicate<Device> predicate = new DevicePredicate<Device>();
        predicate.setDeviceExpression("hostname = 'rack7'");
        predicate.add("bot8_pod1");
        assertTrue(predicate.isDynamic());
        assertTrue(predicate.evaluate(DEVICES.get(0)));
        assertFalse(predicate.evaluate(DEVICES.get(1)));
        assertTrue(predicate.evaluate(DEVICES.get(2)));
    }
}
