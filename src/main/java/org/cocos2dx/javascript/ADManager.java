/*
 * Bridges the game's JavaScript layer and an SDK distributor. JS calls arrive through callNative
 * as JSON strings, and dealWith routes each message by its numeric "type" to Distributor. Results
 * come back through doSomething, which evaluates a callback script on the GL thread. The static
 * Activity stored by init is used both to drop work while the splash activity is current and for
 * vibration, so init must run before any routing or callback.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.example.lib_base_sdk.Distributor;
import com.example.lib_base_sdk.NoticeAdapter;

import org.cocos2dx.javascript.util.ToolHelper;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class ADManager extends NoticeAdapter {
    /**
     * These command codes match the literals in the switch in dealWith; the switch does not read
     * these fields, so changing a value here does not change routing.
     */
    public int CMD_SHOW_REWARD_VIDEO_AD=10001;
    public int CMD_SHOW_INTERSTITIAL_VIDEO_AD=10002;
    private int CMD_SHOW_BANNER_AD=10003;
    public int CMD_HIDE_BANNER_AD=10102;
    public int CMD_SHAKE=10004;

    private static ADManager mInstance;
    private static Activity mainActive;


    public static ADManager getInstance() {
        if (mInstance == null) {
            mInstance = new ADManager();
        }
        return mInstance;
    }
    /**
     * The distributor is initialized with the activity before it is stored; the stored activity is
     * static and shared by every instance.
     */
    public void init(Activity activity) {
        System.out.println("");
        Distributor.getInstance().init(activity,false);
        this.mainActive=activity;

    }

    public Context getContext() {
        return mainActive;
    }
    public void onRDResume(){
        Distributor.getInstance().onResume();

    }

    public void onRDPause(){
        Distributor.getInstance().onPause();

    }

    @Override
    public void exitGame() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type", 60004);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Exit goes through the same routing as JS messages, so it is also dropped while the
        // splash activity is current.
        dealWith(jsonObject);
    }

    public void showFetchAD(){}

    public void dealWith(JSONObject jsonObject) {
        System.out.println("doSomething=q1111==========="+mainActive.getLocalClassName());
        // While the stored activity is the splash activity, every message is dropped before its
        // type is read.
        if (mainActive.getLocalClassName().equals("org.cocos2dx.javascript.SplashActivity")) {

            return;
        }
        // A missing type reads as 0 and, like any unlisted code, matches no case and has no
        // effect.
        int type=jsonObject.optInt("type");
        switch (type) {
            case 10000:
                Distributor.getInstance().sdkInit(null,jsonObject);
                break;
            case 10018:
                Distributor.getInstance().turn2Acitivity(null,jsonObject);
                break;
            case 10010:
                Distributor.getInstance().turn2Acitivity("talkingdata",jsonObject);
                break;
            case 70000:
                Distributor.getInstance().turn2Acitivity("trackingio",jsonObject);
                break;
            case 10001:
            case 10002:
                Distributor.getInstance().turn2Acitivity(null,jsonObject);
                break;
            case 10003:
                Distributor.getInstance().turn2Acitivity(null,jsonObject);
                break;
            case 10102:
                Distributor.getInstance().turn2Acitivity(null,jsonObject);
                break;
            case 60004:
                Distributor.getInstance().turn2Acitivity(null,jsonObject);
                break;
            case 10004:
                // Type 10004 is handled locally by vibrating with the value 20 instead of going
                // through the distributor.
                ToolHelper.Vibrate(mainActive,20);
                break;
        }
    }

    @Override
    public void doSomething(JSONObject jsonObject) {
        int splashType=jsonObject.optInt("splashType");
        // Results flagged with splashType 2 are not forwarded to JS.
        if (splashType==2) {
            return;
        }
        System.out.println("doSomething111============"+mainActive.getLocalClassName());
        if (mainActive.getLocalClassName().equals("org.cocos2dx.javascript.SplashActivity")) {

            return;
        }
        // Builds the JS call with the type as a quoted string and the result escaped by
        // JSONObject.quote, e.g. type 10001 and result ok give
        // window.callNative.nativeCallBack("10001", "ok");
        final String script="window.callNative.nativeCallBack("+"\""+ jsonObject.optInt("type") +"\""+", "+JSONObject.quote(jsonObject.optString("result"))+");";
        System.out.println("doSomething============"+script);

        // The script is queued on the GL thread, where the JavaScript bridge evaluates scripts,
        // rather than run on the caller's thread.
        Cocos2dxHelper.runOnGLThread(() -> {
            System.out.println("doSomething=q1111==========="+script);
            // 回调js
            org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(script);
        });
    }

    // js 调用入口: jsb.reflection.callStaticMethod 传入 json 字符串
    public static void callNative(String json) {
        // Malformed JSON is printed and dropped, so no routing happens and no callback reaches JS.
        System.out.println("callNative==js传入数据==="+json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            getInstance().dealWith(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is ignored; the name comes from the distributor.
     */
    public static String getPlatName(String HHH) {
        return Distributor.getInstance().getPlatName();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {


    }
}
