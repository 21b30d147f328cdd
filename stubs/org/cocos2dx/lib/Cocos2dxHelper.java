// Stand-in for the Cocos2d-x engine (not rebuilt here): only the members the app calls.
// There is no GL thread here: the task runs on the caller's thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
