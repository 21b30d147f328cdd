// Stand-in for the TopOn ad SDK (an ad service, not rebuilt here): only the members the app calls.
// Asks for no permission.
package com.anythink.china.api;

import android.content.Context;

public class ATChinaSDKHandler {

    public static void requestPermissionIfNecessary(Context context) {
    }
}
