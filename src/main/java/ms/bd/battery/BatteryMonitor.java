/*
 * Reads battery state from the sticky battery broadcast and keeps a short history of combined
 * readings. getLevel and getPercent each fetch the current sticky intent through registerReceiver
 * with a null receiver, so no listener stays registered. getCombinedLevel packs both readings into
 * one int, recordLevel appends that value to levelHistory, and getLevelHistory reads back at most
 * the ten newest entries. One instance is shared through getInstance, which keeps the Context from
 * its first call.
 */
package ms.bd.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.Keep;

import com.bytedance.JProtect;

import java.util.ArrayList;
import java.util.List;

@JProtect
@Keep
public class BatteryMonitor {

    private static BatteryMonitor instance;
    private Context context = null;
    private List<Integer> levelHistory = new ArrayList<>();

    private BatteryMonitor(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: later calls return the existing instance and ignore their context
     * argument.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }

        }
        return instance;
    }

    public void recordLevel() {
        Integer combined = getCombinedLevel();
        if (combined == null) {
            return;
        }

        this.levelHistory.add(combined);

        try {
            int total = this.levelHistory.size();
            // Once the history passes 20 entries it is cut to the newest 10, e.g. at 21 entries
            // indices 11 to 20 are kept, so the list holds between 1 and 20 entries.
            if (total > 20) {
                List<Integer> list = new ArrayList<>(this.levelHistory.subList(total - 10, total));
                this.levelHistory.clear();
                this.levelHistory = list;
            }
        } catch (Throwable t) {

        }
    }

    /**
     * 判断设备是否正在充电
     *
     * @return 1-charging 0-not -1-unknown
     */
    public int isCharging() {
        // With a null receiver, registerReceiver returns the last sticky intent without
        // registering anything; a null result means no such broadcast is available.
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})));
        if (intent == null) {
            return -1;
        }
        int status = intent.getIntExtra((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), -1);

        // Both charging and full count as charging; a missing status extra reads as -1 and yields
        // 0, not -1.
        return (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) ? 1 : 0;
    }

    /**
     * 获取电池电量百分比
     */
    public int getPercent() {
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})));
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), -1);
        int scale = intent.getIntExtra((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), -1);

        // Rounds to tenths of a percent, then integer division drops the tenth: level 2 and scale
        // 3 give 666.67, rounded to 667, returned as 66.
        return Math.round(1.0f * level / scale * 100f * 10) / 10;
    }

    /**
     * 获取电池的绝对容量
     */
    public int getLevel() {
        Intent intent = this.context.registerReceiver(null, new IntentFilter((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})));
        if (intent == null) {
            return -1;
        }
        return intent.getIntExtra((String) Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}), -1);
    }

    /**
     * Returns a new array of up to the ten newest readings in recording order, e.g. 15 stored
     * entries yield indices 5 to 14; an empty history gives an empty array.
     */
    public synchronized int[] getLevelHistory() {
        int count = this.levelHistory.size();
        if (count <= 0) {
            return new int[0];
        } else if (count == 1) {
            return new int[]{this.levelHistory.get(0)};

        } else {
            int start = count - 10;
            if (start <= 0) {
                start = 0;
            }
            try {
                List<Integer> list = this.levelHistory.subList(start, count);
                int[] result = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    result[i] = list.get(i);
                }
                return result;
            } catch (Throwable t) {

            }
        }
        return new int[0];
    }

    /**
     * 返回 电量*10000+百分比，出现异常时返回 -10001
     */
    @SuppressLint("DefaultLocale")
    public Integer getCombinedLevel() {
        int level = -1;
        int percent = -1;
        try {
            synchronized (this) {
                level = getLevel();
                percent = getPercent();
            }
        } catch (Exception e) {
            return -10001;
        }
        // Packs both readings as level times 10000 plus percent, e.g. level 3000 and percent 57
        // give 30000057.
        return (level * 10000 + percent);
    }

    public String getPercentText() {
        int percent;
        try {
            synchronized (this) {
                percent = getPercent();
            }
        } catch (Exception e) {
            percent = -1;
        }
        // The percent is returned as text, or "-1" when reading it throws.
        return "" + percent;
    }
}
