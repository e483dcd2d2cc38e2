package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Plays the voice file of a report. A tap starts playing the file set by setFileName, a second
 * tap stops it; with no file set a tap does nothing.
 */
public class PlayButton extends Button implements View.OnClickListener {
    private String mFileName;
    private final VoiceNotePlayer mPlayer = new VoiceNotePlayer();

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

    /**
     * Any playing stops first. A null or empty name leaves the visibility as it is, so whoever
     * clears it hides the button too.
     */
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
        // With no file set, a tap only stops what is playing.
        mPlayer.toggle(mFileName);
    }

    /** Stops any playing and frees the player. */
    public void releasePlayer() {
        mPlayer.release();
    }
}
