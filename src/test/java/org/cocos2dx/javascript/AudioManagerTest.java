/*
 * Checks AudioManager's track handling under Robolectric's MediaPlayer emulation, where every data
 * source reports 60000 ms. Tracks load from the activity's external "music" directory. Static JSON
 * commands play, pause, resume and stop them, and an empty file name acts on the current track.
 * Assertions read player state directly: a stopped track is expected back in PREPARED, and a
 * failed load in END.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
    private String musicDir;

    @Before
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The trailing slash lets the expected path be built as musicDir plus the file name,
        // matching the data source loadMusic sets.
        musicDir = activity.getExternalFilesDir("music").getPath() + "/";
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay, so seeks to 1.5
        // s or 3 s fall inside the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackLoadsPlaysPausesResumesAndStops() {
        MediaPlayer player = AudioManager.getInstance().loadMusic("bgm.mp3");
        assertEquals(DataSource.toDataSource(musicDir + "bgm.mp3"), shadowOf(player).getDataSource());

        // startTime is in seconds, so 1.5 becomes position 1500 ms. The volume of 0.5 is checked
        // on the left channel.
        AudioManager.playByFileName("{\"fileName\":\"bgm.mp3\",\"startTime\":1.5,\"volume\":0.5}");
        idle();
        assertTrue(player.isPlaying());
        assertEquals(1500, player.getCurrentPosition());
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);

        AudioManager.pauseByFileName("bgm.mp3");
        assertEquals(State.PAUSED, shadowOf(player).getState());

        // Resume takes no file name. It acts on the paused track and applies the new values: 3
        // becomes 3000 ms, and the volume becomes 0.25.
        AudioManager.resumeByFileName("{\"startTime\":3,\"volume\":0.25}");
        idle();
        assertTrue(player.isPlaying());
        assertEquals(3000, player.getCurrentPosition());
        assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0f);

        AudioManager.stopByFileName("bgm.mp3");
        assertEquals(State.PREPARED, shadowOf(player).getState());
    }

    @Test
    public void emptyNamesActOnTheCurrentTrackAndANewTrackStopsIt() {
        MediaPlayer first = AudioManager.getInstance().loadMusic("a.mp3");
        MediaPlayer second = AudioManager.getInstance().loadMusic("b.mp3");
        // An empty name before any track has played starts nothing.
        AudioManager.playByFileName("{\"fileName\":\"\",\"startTime\":0,\"volume\":1}");
        assertFalse(first.isPlaying() || second.isPlaying());

        AudioManager.playByFileName("{\"fileName\":\"a.mp3\",\"startTime\":0,\"volume\":1}");
        AudioManager.pauseByFileName("");
        assertEquals(State.PAUSED, shadowOf(first).getState());

        AudioManager.resumeByFileName("{\"startTime\":0,\"volume\":1}");
        // Playing b while a is current stops a, which is left in PREPARED.
        AudioManager.playByFileName("{\"fileName\":\"b.mp3\",\"startTime\":0,\"volume\":1}");
        assertEquals(State.PREPARED, shadowOf(first).getState());
        assertTrue(second.isPlaying());

        AudioManager.stopByFileName("");
        // Once the current track is stopped, resume does not restart it.
        AudioManager.resumeByFileName("{\"startTime\":0,\"volume\":1}");
        assertEquals(State.PREPARED, shadowOf(second).getState());

        AudioManager.playByFileName("{\"fileName\":\"b.mp3\",\"startTime\":0,\"volume\":1}");
        // Stopping a name that is not the current track leaves b playing, so the empty-name pause
        // that follows still reaches b.
        AudioManager.stopByFileName("a.mp3");
        AudioManager.pauseByFileName("");
        assertEquals(State.PAUSED, shadowOf(second).getState());
    }

    @Test
    public void missingFileIsNotPlayed() {
        // Loading the missing file throws IOException. EMULATE makes invalid-state calls change
        // state instead of throwing, and END means the player was released rather than played.
        ShadowMediaPlayer.addException(DataSource.toDataSource(musicDir + "missing.mp3"), new IOException());
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            created[0] = player;
        });
        AudioManager.playByFileName("{\"fileName\":\"missing.mp3\",\"startTime\":0,\"volume\":1}");
        idle();
        assertEquals(State.END, shadowOf(created[0]).getState());
    }
}
