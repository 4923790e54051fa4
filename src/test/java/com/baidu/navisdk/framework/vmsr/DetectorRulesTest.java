/*
 * Pins PrimaryDetector's rules one at a time against the Robolectric clock. It covers how
 * resolveAction maps a requested action against the last pushed inference and strict mode, and how
 * GPS fixes fall into speed bands that updateStats counts as matched or other. It also covers how
 * a gap between fixes turns the speed unknown. Each test starts from setUp's reset and open
 * action, so fixes and inferences only pile up within one test. MatrixUtils and LossFunction are
 * checked against hand-computed numbers.
 */
package com.baidu.navisdk.framework.vmsr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetectorRulesTest {

    private PrimaryDetector detector;

    @Before
    public void setUp() {
        // The shadow clock moves only when advanced, so the fix ages the detector sees come from
        // these explicit steps alone.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        detector = new PrimaryDetector(RuntimeEnvironment.getApplication());
        // Clears earlier history and opens an action, so resolveAction and the counters start from
        // empty in every test.
        detector.reset();
        detector.beginAction();
    }

    @Test
    public void resolveActionFollowsTheHistory() {
        // With nothing pushed yet, resolveAction returns its argument unchanged.
        assertEquals(32, detector.resolveAction(32));
        assertEquals(4, detector.resolveAction(4));
        detector.pushInference(32, 0f);
        assertEquals(32, detector.resolveAction(32));
        // After an inference of 32 has been pushed, 32 still passes, but asking for 8 yields 16.
        assertEquals(16, detector.resolveAction(8));
        detector.pushInference(8, 1f);
        assertEquals(8, detector.resolveAction(8));
        // With 8 pushed last, 32 now becomes 16 and 16 itself resolves to 0.
        assertEquals(16, detector.resolveAction(32));
        assertEquals(0, detector.resolveAction(16));

        detector.strictMode = true;
        detector.pushInference(32, 0f);
        assertEquals(32, detector.resolveAction(32));
        // Three stopped fixes at 0.1 m/s are enough for strict mode to turn 32 into 2; after
        // beginAction, 8 resolves to itself again, where under the pushed 32 it had mapped to 16.
        for (int i = 0; i < 3; i++) {
            detector.onLocation(0.1f, 5f, 8);
        }
        assertEquals(2, detector.resolveAction(32));
        detector.beginAction();
        assertEquals(8, detector.resolveAction(8));
    }

    @Test
    public void speedBandsDecideWhichActionsMatch() {
        // Each updateStats call is judged against the band of the latest fix: under stopped, 32
        // matches and 8 does not; under moving, 8 matches and 16 does not; under slow, 16 matches;
        // under unknown, both match. That gives 7 calls, 5 matched and 2 other.
        detector.onLocation(0.1f, 5f, 8); // 0.36 km/h: stopped
        detector.updateStats(32);
        detector.updateStats(8);
        detector.onLocation(5f, 5f, 8); // 18 km/h: moving
        detector.updateStats(8);
        detector.updateStats(16);
        detector.onLocation(2f, 5f, 8); // 7.2 km/h: slow
        detector.updateStats(16);
        detector.onLocation(-1f, 5f, 8); // unknown speed matches any action
        detector.updateStats(32);
        detector.updateStats(8);
        assertEquals(7, detector.totalCount);
        assertEquals(5, detector.matchedCount);
        assertEquals(2, detector.otherCount);
        assertEquals(2, detector.countCe);
        assertEquals(1, detector.countCd);
        assertEquals(1, detector.countCc);
        assertEquals(3, detector.countCa);
        assertEquals(2, detector.countCb);

        // Five fixes at 5 m/s with 10 m accuracy and 8 satellites pass the mid and high checks
        // over 5 samples, but not the low check.
        for (int i = 0; i < 5; i++) {
            detector.onLocation(5f, 10f, 8);
        }
        assertTrue(detector.isStableMid(5));
        assertTrue(detector.isStableHigh(5));
        assertFalse(detector.isStableLow(1));
        detector.onLocation(5f, 20f, 8); // too inaccurate for the mid band
        assertFalse(detector.isStableMid(1));
        detector.onLocation(5f, 10f, 3); // too few satellites
        assertFalse(detector.isStableHigh(1));
    }

    @Test
    public void staleFixesCountAsUnknownSpeed() {
        // Five fresh 0.1 m/s fixes make the latest speed 0.1 × 3.6 = 0.36 km/h.
        for (int i = 0; i < 5; i++) {
            detector.onLocation(0.1f, 5f, 8);
        }
        assertTrue(detector.isStableLow(5));
        assertEquals(0.36f, detector.getRecentSpeed(), 1e-5f);
        // After 4.5 s with no new fix, the recent speed reads -1; in the history, index 1 keeps
        // 0.36 while indexes 2 and 4 read -1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(4500));
        assertEquals(-1f, detector.getRecentSpeed(), 0f);
        SpeedSample[] history = detector.getSampleHistory();
        assertEquals(0.36f, history[1].speed, 1e-5f);
        assertEquals(-1f, history[2].speed, 0f);
        assertEquals(-1f, history[4].speed, 0f);
        assertFalse(detector.isStableLow(1));
        // a stopped reading during the gap is matched through the unknown band, not counted as a stop
        detector.updateStats(32);
        assertEquals(1, detector.matchedCount);
        assertEquals(0, detector.countCc);
    }

    @Test
    public void matrixSpreadAndLosses() {
        // maxColumnSpread skips column 0, whose values 0 and 1 differ by 1, and takes the largest
        // max minus min of the other columns: 1.2−1 = 0.2, 1.1−1 = 0.1, 1−0.9 = 0.1, so 0.2.
        float[][] still = {{0, 1, 1, 1}, {1, 1.2f, 1.1f, 0.9f}};
        assertEquals(0.2f, MatrixUtils.maxColumnSpread(still), 1e-6f);
        assertTrue(MatrixUtils.isSpreadWithin(still, 0.25f));
        // The third row stretches column 1 to 1.5−1 = 0.5, beyond 0.25.
        float[][] moved = {{0, 1, 1, 1}, {1, 1.2f, 1.1f, 0.9f}, {2, 1.5f, 1, 1}};
        assertFalse(MatrixUtils.isSpreadWithin(moved, 0.25f));
        // Spread is max minus min, not magnitude: −200 and −300 give 100, and 500 and 1500 in
        // column 2 give 1000.
        assertEquals(100f, MatrixUtils.maxColumnSpread(new float[][]{{0, -200, 0, 0}, {0, -300, 0, 0}}), 0f);
        assertEquals(1000f, MatrixUtils.maxColumnSpread(new float[][]{{0, 0, 500, 0}, {0, 0, 1500, 0}}), 0f);

        assertEquals(2f, LossFunction.create(0).computeLoss(new float[]{0, 3}, new float[]{5, 1}), 0f);
        // Type 0's gradient is output minus target: 0.8−1 = −0.2.
        assertEquals(-0.2f, LossFunction.create(0).computeGradient(0.8f, 1f), 1e-6f);
        // Type 1 follows binary cross-entropy: −ln 0.5 = ln 2 for target 1, −ln(1−0.8) for target
        // 0, and a gradient of −target/output = −1/0.8 = −1.25.
        assertEquals((float) Math.log(2), LossFunction.create(1).computeLoss(new float[]{0.5f}, new float[]{1}), 1e-6f);
        assertEquals((float) -Math.log(0.2), LossFunction.create(1).computeLoss(new float[]{0.8f}, new float[]{0}), 1e-5f);
        assertEquals(-1.25f, LossFunction.create(1).computeGradient(0.8f, 1f), 1e-6f);
    }
}
