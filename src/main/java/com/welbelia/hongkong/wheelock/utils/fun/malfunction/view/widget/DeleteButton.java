package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * Deletes the recorded voice file: the file is removed from disk, the play button forgets it and
 * is hidden with this button, and the record button is shown again for a new recording.
 */
public class DeleteButton extends Button implements View.OnClickListener {

    /**
     * Absolute path of the recording, set by RecordButton when one is kept; null once deleted.
     */
    private String mFileName;
    private PlayButton mPlayButton;
    private RecordButton mRecordButton;

    public DeleteButton(Context context) {
        super(context);
        init();
    }

    public DeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /** The play button that plays the file this button deletes. */
    public void setPlayFile(PlayButton playButton) {
        mPlayButton = playButton;
    }

    /** The record button shown again once the file is deleted. */
    public void setRecordVisibility(RecordButton recordButton) {
        mRecordButton = recordButton;
    }

    @Override
    public void onClick(View v) {
        // The player is released before the file is deleted, so nothing is still playing it. The
        // name is cleared so a tap on a hidden button plays nothing.
        if (mPlayButton != null) {
            mPlayButton.releasePlayer();
            mPlayButton.setFileName(null);
            mPlayButton.setVisibility(View.GONE);
        }
        // An empty name or a missing file leaves nothing to delete; the result of delete is not
        // checked.
        if (!TextUtils.isEmpty(mFileName)) {
            File file = new File(mFileName);
            if (file.exists()) {
                file.delete();
            }
        }
        // A second tap finds no file to delete.
        mFileName = null;
        if (mRecordButton != null) {
            mRecordButton.setVisibility(View.VISIBLE);
        }
        setVisibility(View.GONE);
    }
}
