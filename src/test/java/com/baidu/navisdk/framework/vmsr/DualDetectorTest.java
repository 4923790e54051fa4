/*
 * Drives DualDetector end to end with a shadow accelerometer fed seeded Gaussian windows and with
 * direct GPS fixes, recording each onAction and onFinished the callback receives. The secondary
 * path answers from the very first window, while the primary only takes over after it has been
 * trained on GPS-labelled windows. trainThroughGps supplies those windows by pairing stopped fixes
 * with still windows and moving fixes with moving ones. The tests also cover key-press codes,
 * match statistics, and when tryFinish drops the secondary detector.
 */
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DualDetectorTest {

    /**
     * The fixed seed makes the noise, and so every asserted action sequence, repeat on each run.
     */
    private final Random random = new Random(3);
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    /**
     * Event timestamp in nanoseconds; it only grows, by 20 ms per row, so rows arrive at 50 Hz.
     */
    private long time;
    private Recorder recorder;
    private DualDetector detector;

    /** Records what reaches the caller. */
    static class Recorder implements MotionCallback {
        /**
         * Only onAction and onFinished are stored; every other callback is ignored.
         */
        final List<Integer> actions = new ArrayList<>();
        final List<Float> costs = new ArrayList<>();
        final List<Boolean> successes = new ArrayList<>();

        @Override public void onFinished(boolean success, float costError) {
            successes.add(success);
            costs.add(costError);
        }
        @Override public void onAction(int action) { actions.add(action); }
        @Override public void onStateChanged(int stateCode, int actionType) { }
        @Override public void onEvent(int status) { }
        @Override public void onMessage(int type, String res) { }
        @Override public void onDetail(int type, String text, String message, String detail) { }
        @Override public void onSystemReady(int stage, boolean ready) { }
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        // The accelerometer is registered before DualDetector is built, since the last test shows
        // that a detector built without one starts with its secondary already stopped.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        recorder = new Recorder();
        detector = new DualDetector(context);
        detector.setCallback(recorder);
        detector.startAll();
    }

    /** One window of accelerometer rows: still (noise 0.02) or moving (noise 0.5). */
    private void window(boolean moving) {
        float sigma = moving ? 0.5f : 0.02f;
        // Each call sends exactly PrimaryDetector.WINDOW_ROWS rows, which yields one action;
        // gravity sits on z at 9.8, with the same noise on all three axes.
        for (int row = 0; row < PrimaryDetector.WINDOW_ROWS; row++) {
            time += 20_000_000L;
            float[] values = {(float) random.nextGaussian() * sigma, (float) random.nextGaussian() * sigma,
                    9.8f + (float) random.nextGaussian() * sigma};
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(values).setTimestamp(time).build());
        }
    }

    /** Three fresh GPS fixes: 0.1 m/s (stopped) or 5 m/s (18 km/h). */
    private void fixes(boolean moving) {
        for (int i = 0; i < 3; i++) {
            // Accuracy 10 m and 8 satellites, the same values that pass the stability checks in
            // DetectorRulesTest.
            detector.onLocation(moving ? 5f : 0.1f, 10f, 8);
        }
    }

    private void trainThroughGps() {
        // Ten rounds give 20 windows, each preceded by three fixes that label it still or moving.
        for (int i = 0; i < 10; i++) {
            fixes(false);
            window(false);
            fixes(true);
            window(true);
        }
    }

    @Test
    public void secondaryDetectsWhilePrimaryIsNotReady() {
        detector.beginActions();
        window(false);
        window(false);
        window(true);
        window(true);
        // Strict mode takes effect with the stopped fixes that follow: the first still window
        // after them still gives 1024, and only the second gives 128.
        detector.getSecondaryDetector().strictMode = true;
        fixes(false);
        window(false);
        window(false);
        detector.endActions();
        // Coming after endActions, this window adds no action, so seven windows give six actions.
        window(false);
        // stop, stop, uncertain, moving, uncertain, strict stop: all from the secondary path
        assertEquals(Arrays.asList(2048, 2048, 1024, 512, 1024, 128), recorder.actions);
        // tryFinish succeeds and keeps the secondary, with its counters back at 0.
        assertTrue(detector.tryFinish());
        detector.clearCallbacks();
        assertNotNull(detector.getSecondaryDetector());
        assertEquals(0, detector.getSecondaryDetector().totalCount);
    }

    @Test
    public void keyPressReportsReadiness() {
        detector.beginActions();
        // Before any window, a key press reports 1 twice; after one still window it reports 1 then
        // 256; after GPS training it reports a single 4.
        detector.onKey(0, null);
        assertEquals(Arrays.asList(1, 1), recorder.actions);
        window(false);
        recorder.actions.clear();
        detector.onKey(0, null);
        assertEquals(Arrays.asList(1, 256), recorder.actions);

        trainThroughGps();
        recorder.actions.clear();
        detector.onKey(0, null);
        assertEquals(Arrays.asList(4), recorder.actions);
    }

    @Test
    public void statisticsFollowTheFixes() {
        SecondaryDetector secondary = detector.getSecondaryDetector();
        detector.tryFinish();
        detector.beginActions();
        fixes(false);
        window(false);
        // Three fixes and one still window bring both session counts to 3.
        assertEquals(3, secondary.sessionA);
        assertEquals(3, secondary.sessionB);
        // the device moves while GPS reports a stop: the moving reading does not match
        window(true);
        window(true);
        assertEquals(3, secondary.totalCount);
        assertEquals(1, secondary.matchedCount);
        assertEquals(2, secondary.otherCount);
        // windowRatio is other over total: 2 of 3 readings did not match the stopped fixes.
        assertEquals(2f / 3f, secondary.windowRatio, 1e-6f);
        secondary.pause();
        // Pausing resets the ratio to 0.
        assertEquals(0f, secondary.windowRatio, 0f);
    }

    @Test
    public void trainingOnGpsLabelledWindowsMakesThePrimaryReady() {
        PrimaryDetector primary = detector.getPrimaryDetector();
        // With one epoch, the single training round reports failure and the primary stays not
        // ready.
        primary.config.maxEpochs = 1;
        trainThroughGps();
        assertEquals(Arrays.asList(false), recorder.successes);
        assertFalse(primary.isReady());

        // With 50 epochs, a second round succeeds with a cost below targetError and below the
        // first round's, so onFinished fires once per trainThroughGps.
        primary.config.maxEpochs = 50;
        trainThroughGps();
        assertEquals(Arrays.asList(false, true), recorder.successes);
        assertTrue(recorder.costs.get(1) < primary.config.targetError);
        assertTrue(recorder.costs.get(1) < recorder.costs.get(0));
        assertTrue(primary.isReady());

        detector.tryFinish();
        detector.beginActions();
        // With a ready primary, the new round leaves the secondary inactive.
        assertFalse(detector.getSecondaryDetector().isActive());
        recorder.actions.clear();
        window(false);
        window(true);
        window(true);
        // stop, uncertain, moving: unmapped, from the primary
        assertEquals(Arrays.asList(32, 16, 8), recorder.actions);
    }

    @Test
    public void secondaryIsDroppedWithoutSensorOrWhenPrimaryIsDisabled() {
        // With the primary disabled, tryFinish drops the secondary entirely and the primary's
        // count stays at 0.
        detector.getPrimaryDetector().enabled = false;
        detector.tryFinish();
        assertNull(detector.getSecondaryDetector());
        assertEquals(0, detector.getPrimaryDetector().totalCount);

        // Without an accelerometer the secondary exists but is stopped from the start, and
        // tryFinish removes it.
        sensors.removeSensor(accelerometer);
        DualDetector withoutSensor = new DualDetector(RuntimeEnvironment.getApplication());
        withoutSensor.startAll();
        assertTrue(withoutSensor.getSecondaryDetector().isStopped());
        withoutSensor.tryFinish();
        assertNull(withoutSensor.getSecondaryDetector());
    }
}
