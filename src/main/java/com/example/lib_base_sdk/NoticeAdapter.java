/*
 * Every callback that Distributor or the activity can forward is defined here with an empty body,
 * so a message a subclass does not override is silently ignored.
 */
package com.example.lib_base_sdk;

import android.app.Activity;

import org.json.JSONObject;

// 各 SDK 适配器的基类, 由 Distributor 按名字分发; 子类只重写自己需要的回调
public class NoticeAdapter {

    public void setActivity(Activity activity) {

    }

    public void initSdk(JSONObject jsonObject) {

    }

    public void doSomething(JSONObject jsonObject) {

    }

    public void exitGame() {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }
}
