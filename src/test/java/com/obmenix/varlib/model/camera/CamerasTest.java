/*
 * Exercises the camera model: capabilities parsed from the mode lists stored on a CameraImpl,
 * CameraRate and CameraResolution conversions, the frame rate bounds check, and the capture,
 * motion, block-out, surveillance and associated-sensor settings that a camera holds. The camera
 * helper fills four parallel nbCameraMode* lists, and the second entry's max rate is the
 * non-numeric "bad". The settings test starts its own VarLibFixture in try-with-resources instead
 * of using StoreTest. It saves the camera, nested settings included, reloads it by id, and changes
 * and saves it once more.
 */
package com.obmenix.varlib.model.camera;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmenix.varlib.VarLibFixture;
import com.obmenix.varlib.VarLibService;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.impl.CameraImpl;
import com.obmenix.varlib.model.sensors.NumberSensor;

import java.awt.Dimension;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CamerasTest {

    private static CameraImpl camera() {
        CameraImpl camera = new CameraImpl();
        camera.setId("bot1_cam1");
        camera.setPodId("bot1_pod1");
        // The four lists line up by index. Entry 0 is VGA, 640x480, max rate "15". Entry 1 is
        // EVGA, 1024x768, max rate "bad".
        camera.put("nbCameraModes", VarUtils.makeStringList(Arrays.asList("VGA", "EVGA")));
        camera.put("nbCameraModeLabels", VarUtils.makeNLSStringList(Arrays.asList("640x480", "1024x768")));
        camera.put("nbCameraModeRes", VarUtils.makeStringList(Arrays.asList("640x480", "1024x768")));
        camera.put("nbCameraModeMaxRate", VarUtils.makeStringList(Arrays.asList("15", "bad")));
        return camera;
    }

    @Test
    void capabilitiesModesAndRates() {
        CameraCapabilities capabilities = new CameraCapabilities(camera());
        CameraMode[] modes = capabilities.getModes();
        assertEquals("VGA", modes[0].getId());
        // The size comes from the resolution string "1024x768".
        assertEquals(new Dimension(1024, 768), modes[1].getSize());
        // CameraRate holds milliseconds per frame. A 15 fps maximum gives 15 rates, and the last
        // one, 66 ms, is about 1000/15.
        assertEquals(15, capabilities.getRatesForMode(modes[0]).length);
        assertEquals(new CameraRate(66), capabilities.getRatesForMode(modes[0])[14]);
        // Mode 1's max rate "bad" cannot be parsed, but the mode still yields at least 14 rates,
        // with index 13 at 100 ms, or 10 fps.
        assertEquals(new CameraRate(100), capabilities.getRatesForMode(modes[1])[13]);
        // Surveillance rates for mode 0 number 14, one fewer than its 15 regular rates.
        assertEquals(14, capabilities.getSurveillanceRatesForMode(modes[0]).length);
        assertEquals(new CameraRate(200), capabilities.getSurveillanceRatesForMode(modes[1])[11]);
        assertFalse(capabilities.isAudio());
        // A camera with no mode lists gives null rather than an empty array.
        assertNull(new CameraCapabilities(new CameraImpl()).getModes());
        CameraImpl unlabeled = new CameraImpl();
        unlabeled.put("nbCameraModeMaxRate", VarUtils.makeStringList(Arrays.asList("15")));
        // With no mode ids or labels, a mode taken from another camera gets no rates, even though
        // a max rate is present.
        assertEquals(0, new CameraCapabilities(unlabeled).getRatesForMode(modes[0]).length);

        // getByFps(10) yields 14 rates, and even 0.01 fps yields one.
        assertEquals(14, CameraRate.getByFps(10).length);
        assertEquals(1, CameraRate.getByFps(0.01).length);
        // 2000 ms per frame prints as one frame every 2 seconds. 333 ms prints as 3 frames/sec.
        assertEquals("1 frame every 2 seconds", new CameraRate(2000).toString());
        assertEquals("3 frames/sec", new CameraRate(333).toString());
        // The longer interval sorts first: 1000 ms comes before 100 ms.
        assertTrue(new CameraRate(1000).compareTo(new CameraRate(100)) < 0);

        assertEquals(CameraResolution.XGA, CameraResolution.fromDimensions(1024, 768));
        assertEquals(CameraResolution.HD, CameraResolution.fromLabel("hd 720p (1280x720)"));
        // Dimensions with no matching resolution throw instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> CameraResolution.fromDimensions(1, 1));
        assertEquals(CameraResolution.VGA, CameraResolution.fromNb750Resolution(CameraResolution.VGA.toNb750Resolution()));
    }

    @Test
    void settingsAreStoredThroughTheCamera() throws Exception {
        CameraImpl camera = camera();
        // The settings are reached through the camera's getters. Only the camera is saved, so
        // these writes must land in the camera itself to be read back.
        camera.getCaptureSettings().setInterval(500);
        camera.getCaptureSettings().setTotalNumPictures(12);
        camera.getMotionSettings().setEnabled(true);
        camera.getMotionSettings().setSensitivity(7);
        camera.getMotionSettings().setMask(new short[] {0, 255, 3});
        camera.getBlockOutSettings().setEnabled(true);
        // An all-zero mask reads back as not set, while {0, 255, 3} counts as set.
        camera.getBlockOutSettings().setMask(new short[] {0, 0});
        SurveillanceCameraSettings surveillance = camera.getSurveillanceSettings();
        // The mode is built with id "any", but the read-back id is CameraResolution.VGA.name(), so
        // the given id is not what comes back.
        surveillance.setMode(new CameraMode("any", "VGA", 640, 480));
        surveillance.setRate(new CameraRate(500));
        surveillance.setErrorRetry(3);
        camera.getAssocSensors().setOverlayPosition(CameraAssocSensors.OVERLAY_TOP_RIGHT);
        // Sensors are listed by var id. contains() below matches a NumberSensor by its id alone,
        // since temp1 has no other fields set.
        camera.getAssocSensors().getSensors().add(VarUtils.makeVarID("temp1"));

        try (VarLibFixture fixture = new VarLibFixture()) {
            VarLibService service = fixture.start();
            service.createOrUpdate(camera);
            CameraImpl read = (CameraImpl) service.getById("bot1_cam1");
            assertEquals(500, read.getCaptureSettings().getInterval());
            assertEquals(12, read.getCaptureSettings().getTotalNumPictures());
            assertTrue(read.getMotionSettings().isEnabled());
            assertEquals(7, read.getMotionSettings().getSensitivity());
            assertArrayEquals(new short[] {0, 255, 3}, read.getMotionSettings().getMask());
            assertTrue(read.getMotionSettings().isMaskSet());
            assertTrue(read.getBlockOutSettings().isEnabled());
            assertFalse(read.getBlockOutSettings().isMaskSet());
            assertEquals(CameraResolution.VGA.name(), read.getSurveillanceSettings().getMode().getId());
            assertEquals(new CameraRate(500), read.getSurveillanceSettings().getRate());
            assertEquals(3, read.getSurveillanceSettings().getErrorRetry());
            assertEquals(CameraAssocSensors.OVERLAY_TOP_RIGHT, read.getAssocSensors().getOverlayPosition());
            NumberSensor temp1 = new NumberSensor();
            temp1.setId("temp1");
            assertTrue(read.getAssocSensors().contains(temp1));
            temp1.setId("temp2");
            assertFalse(read.getAssocSensors().contains(temp1));

            // Clearing the mask and saving again makes the reloaded copy report no mask.
            read.getMotionSettings().clearMask();
            service.createOrUpdate(read);
            assertFalse(((CameraImpl) service.getById("bot1_cam1")).getMotionSettings().isMaskSet());
        }
    }

    @Test
    void nb750FrameRateStaysInItsRange() {
        Nb750FrameRateSettings rate = camera().getSurveillanceSettings().getNb750FrameRateSettings();
        // Bounds are written straight into the struct fields, giving 1 to 30.
        rate.getStruct().put(Nb750FrameRateSettings.FIELD_MIN, VarUtils.makeInt32(1));
        rate.getStruct().put(Nb750FrameRateSettings.FIELD_MAX, VarUtils.makeInt32(30));
        // 30 is accepted, so the upper bound is inclusive. 31 and 0 throw, and a rejected call
        // leaves the rate at 30.
        rate.setRate(30);
        assertEquals(30, rate.getRate());
        assertThrows(IllegalArgumentException.class, () -> rate.setRate(31));
        assertThrows(IllegalArgumentException.class, () -> rate.setRate(0));
        assertEquals(30, rate.getRate());
        // On a fresh camera with no bounds stored, even 1 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new CameraImpl().getSurveillanceSettings().getNb750FrameRateSettings().setRate(1));
    }
}
