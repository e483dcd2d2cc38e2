package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

/**
 * Plays the voice note of a report, one at a time: toggle starts the file, or stops what is
 * playing; with no file it does nothing. Where the device has no audio output the player calls
 * fail softly and only log.
 */
public class VoiceNotePlayer {
    private static final String TAG = "VoiceNotePlayer";

    /**
     * Non-null only while a note is playing. toggle uses that to decide whether to stop or to
     * start.
     */
    private MediaPlayer mPlayer;

    public void toggle(String fileName) {
        // Any call while a note plays stops it, whatever file is passed.
        if (mPlayer != null) {
            release();
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(fileName);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Freed once the note ends, so the next toggle starts playing again instead of
                    // stopping.
                    release();
                }
            });
            // prepare is synchronous and holds the calling thread until the file is ready.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + fileName, e);
            release();
        }
    }

    /**
     * toggle for the voice note whose address is the tag of the play button (as the detail tasks
     * put it there); a button without one only stops what is playing.
     */
    public void toggleTagOf(View playButton) {
        Object tag = playButton.getTag();
        toggle(tag instanceof String ? (String) tag : null);
    }

    /** Stops any playing and frees the player. */
    public void release() {
        if (mPlayer == null) {
            return;
        }
        try {
            // isPlaying can throw in a bad player state, so it sits inside the try.
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            Log.w(TAG, "stop failed", e);
        }
        try {
            mPlayer.release();
        } catch (Exception e) {
            Log.w(TAG, "release failed", e);
        }
        mPlayer = null;
    }
}
