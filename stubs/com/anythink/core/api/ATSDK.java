// Stand-in for the TopOn ad SDK (an ad service, not rebuilt here): only the members the app calls.
// The SDK-wide calls do nothing.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }
}
