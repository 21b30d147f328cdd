/*
 * Vibrates the device for the given milliseconds through the activity's vibrator system service.
 * Android requires the VIBRATE permission for this.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class ToolHelper {

    // 震动 ms 毫秒
    public static void Vibrate(Activity activity, long ms) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }
}
