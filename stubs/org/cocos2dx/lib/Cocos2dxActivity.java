// Stand-in for the Cocos2d-x engine (not rebuilt here): only the members the app calls.
// A plain Activity: no GL view, no JS engine.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
