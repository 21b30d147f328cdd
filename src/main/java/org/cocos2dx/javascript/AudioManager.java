/*
 * Plays music files from the app's external "music" directory on behalf of JavaScript, through the
 * static ByFileName and loadByPath entry points. Each file gets one MediaPlayer, prepared once and
 * cached by its relative path. currentMedia tracks the player last chosen by play. stop and pause
 * act on a named player or, for an empty name, on currentMedia, while resume acts only on
 * currentMedia. init must be called first because getStoragePath reads the static activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioManager {
    private static AudioManager mInstance;
    private static Activity mainActive;

    //按文件名缓存的播放器
    private HashMap<String,MediaPlayer> mediaPlayers = new HashMap<>();
    /**
     * Cleared by stop but kept by pause, so resume can continue the same player.
     */
    private MediaPlayer currentMedia = null;

    public static AudioManager getInstance() {
        if (mInstance == null) {
            mInstance = new AudioManager();
        }
        return mInstance;
    }


    public void init(Activity activity) {
        this.mainActive = activity;

    }

    public Context getContext() {
        return mainActive;
    }

    /**
     * Returns the cached player or creates and prepares one synchronously; on IOException the
     * player is released and nothing is cached, so a later call tries the load again.
     */
    public MediaPlayer loadMusic(String path) {
        if (mediaPlayers.get(path) != null) {
            return mediaPlayers.get(path);
        }
        String prefixPath = getStoragePath("");
        String filePath = prefixPath + path;
        System.out.println(filePath);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            mediaPlayers.put(path,player);

        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            return null;
        }
        return player;
    }


    public void play (JSONObject jsonObject){
        String fileName = jsonObject.optString("fileName");
        // Start time arrives in seconds and becomes milliseconds, e.g. 1.5 gives 1500; a missing
        // value reads as NaN, which Math.round turns into 0.
        int startTime = (int) Math.round(jsonObject.optDouble("startTime")*1000);
        // A missing volume defaults to 0, so playback starts muted.
        float volume = (float) jsonObject.optDouble("volume", 0);
        if (fileName == null || fileName.isEmpty()) {
            return;
        }

        // Stopping the current player first means play leaves at most one of its tracks playing;
        // if the requested file is the current one, it is stopped, prepared again and restarted at
        // startTime.
        this.stop("");
        MediaPlayer media = mediaPlayers.get(fileName);
        if (media == null) {
            media = loadMusic(fileName);
        }
        if (media != null && !media.isPlaying()) {
            media.setVolume(volume,volume);
            media.seekTo(startTime);
            media.start();
        }

        // currentMedia is set even when loading failed, which leaves it null.
        currentMedia = media;

    }

    /**
     * fileName must not be null because isEmpty is called on it; an empty name targets
     * currentMedia.
     */
    public void stop(String fileName) {
        if (!fileName.isEmpty()) {
            if (mediaPlayers.get(fileName) != null && mediaPlayers.get(fileName).isPlaying()) {
                mediaPlayers.get(fileName).stop();
                // The stopped player is prepared again at once, because MediaPlayer cannot start
                // after stop without a new prepare.
                try {
                    mediaPlayers.get(fileName).prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else {
            if (currentMedia != null && currentMedia.isPlaying()) {
                currentMedia.stop();
                try {
                    currentMedia.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // currentMedia is cleared for an empty name, or when the named player is the current one.
        if (fileName.isEmpty() || mediaPlayers.get(fileName) == currentMedia) {
            currentMedia = null;
        }
    }

    public void pause(String fileName) {
        if (!fileName.isEmpty()) {
            if (mediaPlayers.get(fileName) != null && mediaPlayers.get(fileName).isPlaying()) {
                mediaPlayers.get(fileName).pause();
            }
        }else {
            if (currentMedia != null && currentMedia.isPlaying()) {
                currentMedia.pause();
            }
        }
    }

    public void resume(JSONObject jsonObject) {
        int startTime = (int) Math.round(jsonObject.optDouble("startTime")*1000);
        float volume = (float) jsonObject.optDouble("volume", 0);
        if (currentMedia == null) {
            return;
        }


        // A paused or stopped current player is seeked to startTime before starting, so playback
        // resumes at the position JS passes, not where pause left off.
        if (!currentMedia.isPlaying()) {
            currentMedia.setVolume(volume,volume);
            currentMedia.seekTo(startTime);
            currentMedia.start();
        }

    }

    // 资源路径为外部存储的 music 目录
    public static String getStoragePath(String str) {
        // The argument is ignored; the returned path ends with a slash so relative file names can
        // be appended directly.
        File ex = mainActive.getExternalFilesDir("music");
        String path = ex.getPath()+"/";
        System.out.println("getStoragePath === js传入数据==="+path);
        return path;
    }

    public static void playByFileName(String path) {
        System.out.println("playByFileName==js传入数据==="+path);
        try {
            // playByFileName and resumeByFileName expect a JSON string with fileName, startTime
            // and volume, while the other entry points take the plain relative file name.
            JSONObject jsonObject = new JSONObject(path);
            getInstance().play(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void loadByPath(String path) {

        System.out.println("loadByPath==js传入数据==="+path);
        getInstance().loadMusic(path);
    }

    public static void pauseByFileName(String path) {

        System.out.println("pauseByFileName==js传入数据==="+path);
        getInstance().pause(path);
    }

    public static void resumeByFileName(String path) {
        System.out.println("resumeByFileName==js传入数据==="+path);
        try {
            JSONObject jsonObject = new JSONObject(path);
            getInstance().resume(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public static void stopByFileName(String path) {
        System.out.println("stopByFileName==js传入数据==="+path);
        getInstance().stop(path);
    }






}
