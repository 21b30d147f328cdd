/*
 * Hosts the game activity. On creation it registers two receivers with Distributor: the ADManager
 * singleton under "main", and a new toponManager under "topon" as the platform receiver. It then
 * initialises ADManager and AudioManager with this activity. Every later lifecycle and system
 * callback runs the Cocos2dxActivity behaviour first and then forwards the same event to
 * ADManager.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.example.lib_base_sdk.Distributor;
import com.example.lib_topon.toponManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first in each override, so the engine's handling of an event always precedes
        // ADManager's.
        super.onCreate(savedInstanceState);
        // Both registrations precede ADManager.init. Distributor.init passes the activity only to
        // adapters already in its map, so any adapter registered after that call would never
        // receive it.
        Distributor.getInstance().register("main", ADManager.getInstance(), false);
        // isPlat true makes "topon" the receiver for null names. Each creation registers a fresh
        // toponManager, replacing the previous one.
        Distributor.getInstance().register("topon", new toponManager(), true);
        ADManager.getInstance().init(this);
        AudioManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ADManager.getInstance().onRDResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADManager.getInstance().onRDPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ADManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ADManager.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ADManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ADManager.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ADManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ADManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ADManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ADManager.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ADManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ADManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
