/*
 * Routes messages, each a receiver name plus a JSON object, to the NoticeAdapter registered under
 * that name, and fans resume and pause out to every registered adapter. A null name falls back to
 * the receiver flagged as platform. init hands the activity only to adapters already in the map,
 * so registration has to come first. Messages with no matching receiver are logged and dropped.
 */
package com.example.lib_base_sdk;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class Distributor {
    private static final String TAG = "Distributor";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Distributor mInstance;

    //按名字注册的接收者; 名字为 null 时交给广告平台
    private LinkedHashMap<String,NoticeAdapter> adapters = new LinkedHashMap<>();
    /**
     * Name of the last receiver registered with isPlat true. It stays null until then, and a later
     * platform registration replaces it.
     */
    private String platName;
    private Activity mActivity;

    public static Distributor getInstance() {
        if (mInstance == null) {
            mInstance = new Distributor();
        }
        return mInstance;
    }

    public void register(String name, NoticeAdapter adapter, boolean isPlat) {
        // Registering a name that already exists replaces its adapter, and the LinkedHashMap keeps
        // the name's first iteration position.
        adapters.put(name, adapter);
        if (isPlat) {
            platName = name;
        }
    }

    public void init(Activity activity, boolean isDebug) {
        this.mActivity = activity;
        for (NoticeAdapter adapter : adapters.values()) {
            adapter.setActivity(activity);
        }
    }

    public String getPlatName() {
        return platName;
    }

    private NoticeAdapter find(String name, JSONObject jsonObject) {
        // Example: with "topon" registered as platform, find(null, json) looks up "topon". With no
        // platform registered, it looks up the null key, finds nothing and logs.
        NoticeAdapter adapter = adapters.get(name == null ? platName : name);
        if (adapter == null) {
            // Tests count dropped messages by matching this exact "no receiver named X," prefix.
            Log.w(TAG, "no receiver named " + name + ", dropped " + jsonObject);
        }
        return adapter;
    }

    public void sdkInit(String name, JSONObject jsonObject) {
        NoticeAdapter adapter = find(name, jsonObject);
        if (adapter != null) {
            adapter.initSdk(jsonObject);
        }
    }

    public void turn2Acitivity(String name, JSONObject jsonObject) {
        NoticeAdapter adapter = find(name, jsonObject);
        if (adapter != null) {
            adapter.doSomething(jsonObject);
        }
    }

    public void onResume() {
        for (NoticeAdapter adapter : adapters.values()) {
            adapter.onResume();
        }
    }

    public void onPause() {
        for (NoticeAdapter adapter : adapters.values()) {
            adapter.onPause();
        }
    }
}
