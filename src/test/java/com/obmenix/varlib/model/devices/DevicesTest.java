/*
 * Stores devices of several kinds through the `service` inherited from `StoreTest`, reads them
 * back and checks that each returns as its own class with its fields intact. It also covers device
 * sort order and the storing of launch properties, passwords included. The static `bot` and `pod`
 * builders are shared by the other device, Modbus and security tests, so changing their defaults
 * changes those tests' fixtures too.
 */
package com.obmenix.varlib.model.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.isxc.util.HostImpl;
import com.obmenix.varlib.StoreTest;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.impl.BotImpl;
import com.obmenix.varlib.model.devices.impl.CameraImpl;
import com.obmenix.varlib.model.devices.impl.ConsoleLaunchPropertyImpl;
import com.obmenix.varlib.model.devices.impl.CustomSensorPodImpl;
import com.obmenix.varlib.model.devices.impl.PodImpl;
import com.obmenix.varlib.model.devices.impl.RestCameraImpl;
import com.obmenix.varlib.model.devices.impl.WebLaunchPropertyImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

public class DevicesTest extends StoreTest {

    /**
     * Builds a bot whose host has the given address and name on port 443. The two boolean flags
     * are passed as they stand.
     */
    public static BotImpl bot(String id, String label, String ip, String hostname, String model) {
        BotImpl bot = new BotImpl();
        bot.setId(id);
        bot.setLabel(label);
        bot.setModel(model);
        bot.setHost(new HostImpl(ip, hostname, 443, true, false));
        return bot;
    }

    /**
     * The pod is docked on the bot it belongs to, because the docked id equals the bot id. The
     * sort priority is written straight into the `Pod.SLOT_SORT_PRIORITY` slot, which the sort
     * test relies on.
     */
    public static PodImpl pod(String id, String label, String botId, int sortPriority) {
        PodImpl pod = new PodImpl();
        pod.setId(id);
        pod.setLabel(label);
        pod.setBotId(botId);
        pod.setDockedId(botId);
        pod.putInt32(Pod.SLOT_SORT_PRIORITY, sortPriority);
        return pod;
    }

    /**
     * Takes alternating name and value arguments, with names at even positions. An odd count makes
     * the last read run past the end of the array.
     */
    private static nbVarStruct struct(Object... fieldsAndValues) {
        nbVarStruct struct = VarUtils.makeStruct(null);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            struct.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return struct;
    }

    @Test
    void devicesAreStoredAndLoadedAsTheirClasses() {
        BotImpl bot = bot("bot1", "Rack 7", "10.0.0.7", "rack7", "NB550");
        // Severity is stored as its var string and comes back as the enum through `getSeverity`.
        bot.put("severity", Severity.WARN.toVarString());
        bot.setStatus(new Status(false, "no contact"));
        // In the bitmask 0b0101, bits 0 and 2 are set. So `hasCapability(0b0100)` holds and
        // `hasCapability(0b0010)` does not.
        bot.setCapabilities(0b0101);
        bot.setType("NetBotz");
        bot.setUserDefinedType("Rack monitor");
        // "fullmodel" becomes `getModelLabel`, while `getModel` keeps the short "NB550" set by the
        // builder.
        bot.put("nbProductData", struct("fullmodel", VarUtils.makeString("NetBot 550"), "serial_num", VarUtils.makeString("SN1")));
        bot.put("nbLocationData", struct("LOCATION", VarUtils.makeString("Room 3"), "CONTACT", VarUtils.makeString("ops")));
        bot.put("nbSuspensionStatus", struct("IS_SUSPENDED", VarUtils.makeBoolean(true), "SUSPENSION_REASON", VarUtils.makeInt32(1)));
        service.createOrUpdate(bot);
        PodImpl pod = pod("bot1_pod1", "Door pod", "bot1", 2);
        pod.getRestCommSettings().setPort(8443);
        service.createOrUpdate(pod);
        CameraImpl camera = new CameraImpl();
        camera.setId("bot1_cam1");
        camera.setPodId("bot1_pod1");
        service.createOrUpdate(camera);
        // No id is set on this camera. The reads below use whatever `getId` returns after it has
        // been stored.
        RestCameraImpl restCamera = new RestCameraImpl();
        restCamera.setPodId("bot1_pod1");
        service.createOrUpdate(restCamera);
        CustomSensorPodImpl custom = new CustomSensorPodImpl();
        custom.setId("custom1");
        custom.setLabel("Custom");
        service.createOrUpdate(custom);

        Bot readBot = (Bot) service.getById("bot1");
        assertTrue(readBot instanceof BotImpl);
        assertEquals("Rack 7", readBot.getLabel());
        assertEquals("NB550", readBot.getModel());
        assertEquals("NetBot 550", readBot.getModelLabel());
        assertEquals("rack7", readBot.getHost().getHostName());
        assertEquals("10.0.0.7", readBot.getHost().getIpAddress());
        assertEquals(443, readBot.getHost().getPort());
        assertEquals(Severity.WARN, readBot.getSeverity());
        assertTrue(readBot.getStatus().isOffline());
        assertEquals("no contact", readBot.getStatus().getDescription());
        // Two statuses with the same offline flag but different descriptions are expected to share
        // a hash code.
        assertEquals(new Status(false, "other").hashCode(), readBot.getStatus().hashCode());
        assertTrue(readBot.hasCapability(0b0100));
        assertFalse(readBot.hasCapability(0b0010));
        assertEquals("SN1", readBot.getProductData().getSerialNumber());
        assertEquals("Room 3", readBot.getLocation().getGenericLocation());
        assertTrue(readBot.getSuspensionStatus().isSuspended());
        // A user-defined type hides the plain type. Clearing it to null and storing again brings
        // "NetBotz" back.
        assertEquals("Rack monitor", readBot.getType());
        bot.setUserDefinedType(null);
        service.createOrUpdate(bot);
        assertEquals("NetBotz", ((Device) service.getById("bot1")).getType());

        Pod readPod = (Pod) service.getById("bot1_pod1");
        assertEquals("bot1", readPod.getBotId());
        assertTrue(readPod.isDocked());
        assertEquals(8443, readPod.getRestCommSettings().getPort());
        assertEquals("bot1_pod1", ((CameraImpl) service.getById("bot1_cam1")).getPodId());
        // The count of two covers both the plain and the REST camera, and the `PodImpl` count
        // likewise takes in the custom sensor pod. So `getByClass` is expected to include these
        // classes too.
        assertEquals(2, service.getByClass(CameraImpl.class).size());
        assertTrue(service.getById(restCamera.getId()) instanceof RestCameraImpl);
        // Only the pod id "bot1_pod1" was set on the REST camera, yet its bot id is expected to be
        // "bot1".
        assertEquals("bot1", ((RestCamera) service.getById(restCamera.getId())).getBotId());
        assertEquals(2, service.getByClass(PodImpl.class).size());
        assertTrue(service.getById("custom1") instanceof CustomSensorPodImpl);

        // This works on the local bot, not the stored copy. With the image set removed, the
        // current icon is expected to be the first name in the list.
        bot.put("nbEncMenuIcons", VarUtils.makeStringList(Arrays.asList("off.png", "alert.png", "ok.png")));
        bot.removeDeviceImageSet();
        assertEquals("off.png", bot.getCurrentStateIcon());
    }

    private static List<String> ids(List<?> devices) {
        List<String> ids = new ArrayList<String>();
        for (Object device : devices) {
            ids.add(((Device) device).getId());
        }
        return ids;
    }

    @Test
    void podsSortBeforeBotsThenByPriorityAndLabel() {
        // Pods sort before bots, and pods sort by priority and then label. p3 "Yak" and p1 "Zed"
        // share priority 1 and Y comes before Z, so they precede p2 at priority 2. The bots follow
        // by label: Alpha, then Beta.
        List<Device> devices = new ArrayList<Device>(Arrays.asList(
                bot("bot2", "Beta", "10.0.0.2", "b", "m"),
                pod("p1", "Zed", "bot1", 1),
                bot("bot1", "Alpha", "10.0.0.1", "a", "m"),
                pod("p2", "Able", "bot1", 2),
                pod("p3", "Yak", "bot1", 1)));
        Collections.sort(devices);
        assertEquals(Arrays.asList("p3", "p1", "p2", "bot1", "bot2"), ids(devices));

        // Two bots with the same label but different ids both stay in the `TreeSet`, so
        // `compareTo` must not return 0 on a label tie.
        assertEquals(2, new TreeSet<Device>(Arrays.asList(bot("bot1", "Alpha", "10.0.0.1", "a", "m"), bot("bot3", "Alpha", "10.0.0.3", "c", "m"))).size());
        Device unlabeled = pod("p4", null, "bot1", 1);
        // With a null label, comparing in both directions gives opposite signs and throws nothing.
        assertEquals(-Integer.signum(devices.get(1).compareTo(unlabeled)), Integer.signum(unlabeled.compareTo(devices.get(1))));
    }

    @Test
    void launchPropertiesKeepTheirPasswordAndDefaults() {
        BotImpl bot = bot("bot1", "Rack", "10.0.0.1", "rack", "m");
        // With no launch property set, the web default is HTTPS on port 443.
        IWebLaunchProperty defaults = bot.getWebLaunchProperty();
        assertEquals(WebProtocol.HTTPS, defaults.getProtocol());
        assertEquals(443, defaults.getPort());

        WebLaunchPropertyImpl web = new WebLaunchPropertyImpl();
        web.setPort(8080);
        web.setUsername("admin");
        web.setPassword("s3cret & more");
        bot.setWebLaunchProperty(web);
        ConsoleLaunchPropertyImpl console = new ConsoleLaunchPropertyImpl();
        console.setPassword(null);
        bot.setConsoleLaunchProperty(console);
        bot.setDefaultLaunchProperty(web);
        // The struct held on the bot must not contain the password as plain text. After storing,
        // `getPassword` must still return the original, which includes a space and an ampersand.
        assertFalse(((nbVarStruct) bot.get(BotImpl.WEB_LAUNCH_PROPERTY_FIELD)).get("password").toString().contains("s3cret"));
        service.createOrUpdate(bot);

        Device read = (Device) service.getById("bot1");
        IWebLaunchProperty readWeb = read.getWebLaunchProperty();
        assertEquals(8080, readWeb.getPort());
        assertEquals("admin", readWeb.getUsername());
        assertEquals("s3cret & more", readWeb.getPassword());
        // A null console password is expected to come back as null.
        assertNull(read.getConsoleLaunchProperty().getPassword());
        assertEquals(readWeb, read.getDefaultLaunchProperty());
        assertEquals(8080, ((IWebLaunchProperty) ((Device) service.getById("bot1")).getDefaultLaunchProperty()).getPort());
        // A `WebLaunchPropertyImpl` built with `true` is refused as a default launch property.
        assertThrows(IllegalArgumentException.class, () -> bot.setDefaultLaunchProperty(new WebLaunchPropertyImpl(true)));
    }
}
