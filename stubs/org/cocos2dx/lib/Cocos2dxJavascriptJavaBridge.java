// Stand-in for the Cocos2d-x engine (not rebuilt here): only the members the app calls.
// There is no JS engine here: the script is logged instead of run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
