package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

/**
 * Plays the voice file of a report. A tap starts playing the file set by setFileName, a second
 * tap stops it; with no file set a tap does nothing. Where the device has no audio output the
 * player calls fail softly and only log.
 */
public class PlayButton extends Button implements View.OnClickListener {
    private static final String TAG = "PlayButton";

    private String mFileName;
    private MediaPlayer mPlayer;

    public PlayButton(Context context) {
        super(context);
        init();
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    public void setFileName(String fileName) {
        releasePlayer();
        mFileName = fileName;
        if (!TextUtils.isEmpty(fileName)) {
            setVisibility(View.VISIBLE);
        }
    }

    /** The voice file now held, or null when there is none. */
    public String getFileName() {
        return mFileName;
    }

    @Override
    public void onClick(View v) {
        if (mPlayer != null) {
            releasePlayer();
            return;
        }
        if (TextUtils.isEmpty(mFileName)) {
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mFileName);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + mFileName, e);
            releasePlayer();
        }
    }

    /** Stops any playing and frees the player. */
    public void releasePlayer() {
        if (mPlayer == null) {
            return;
        }
        try {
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
