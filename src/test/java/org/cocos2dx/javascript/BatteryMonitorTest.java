/*
 * Checks BatteryMonitor on a Robolectric host that reports no battery state. The plain queries
 * answer -1, and the combined level and every recorded reading are -10001. The level history keeps
 * at most the ten latest readings.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import ms.bd.battery.BatteryMonitor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    private static int[] readings(int count) {
        int[] expected = new int[count];
        // Each entry is expected to be -10001, the same value getCombinedLevel returns here.
        Arrays.fill(expected, -10001);
        return expected;
    }

    @Test
    public void queriesAnswerUnknownAndHistoryKeepsTheLastTen() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        BatteryMonitor monitor = BatteryMonitor.getInstance(activity);
        assertEquals(-1, monitor.isCharging());
        assertEquals(-1, monitor.getPercent());
        assertEquals(-1, monitor.getLevel());
        assertEquals(-10001, (int) monitor.getCombinedLevel());
        assertEquals("-1", monitor.getPercentText());
        assertArrayEquals(new int[0], monitor.getLevelHistory());

        monitor.recordLevel();
        assertArrayEquals(readings(1), monitor.getLevelHistory());
        for (int i = 1; i < 5; i++) {
            monitor.recordLevel();
        }
        assertArrayEquals(readings(5), monitor.getLevelHistory());
        // That makes 25 recordings in total, yet the history holds 10 entries, so the older
        // readings have been dropped.
        for (int i = 5; i < 25; i++) {
            monitor.recordLevel();
        }
        assertArrayEquals(readings(10), monitor.getLevelHistory());
    }
}
