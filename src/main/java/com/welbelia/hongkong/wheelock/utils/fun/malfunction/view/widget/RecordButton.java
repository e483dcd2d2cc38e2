package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

/**
 * Hold to record a voice note. Pressing starts a MediaRecorder into a new file in the cache
 * directory; releasing stops it, hands the file name to the SetPlayFile listener and to the
 * delete button, and shows the play and delete buttons. The text view shows the recorded
 * length. Where no microphone exists the recorder calls fail softly: nothing is handed on.
 */
public class RecordButton extends Button {
    private static final String TAG = "RecordButton";
    /** Recordings shorter than this are dropped. */
    private static final long MIN_RECORD_MILLIS = 1000;

    /** Told the name of each finished recording. */
    public interface SetPlayFile {
        void onSetFile(String fileName);
    }

    private SetPlayFile mPlayFileListener;
    private DeleteButton mDeleteButton;
    private TextView mTextView;
    /**
     * May be replaced through setContext; while it is null, pressing records nothing.
     */
    private Context mContext;

    /**
     * Non-null only while a recording is under way; startRecord and finishRecord both test it.
     */
    private MediaRecorder mRecorder;
    private String mRecordingFileName;
    private long mStartMillis;

    public RecordButton(Context context) {
        super(context);
        mContext = context;
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setPlayFileListener(SetPlayFile listener) {
        mPlayFileListener = listener;
    }

    public void setDeleteFile(DeleteButton deleteButton) {
        mDeleteButton = deleteButton;
    }

    /** The text view that shows the length of the recording. */
    public void setView(TextView textView) {
        mTextView = textView;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecord(false);
                break;
            default:
                break;
        }
        // Always true, so the UP or CANCEL of a press comes back to this view. Since super is not
        // called, click listeners on this button never fire.
        return true;
    }

    private void startRecord() {
        // A second press while recording is ignored.
        if (mRecorder != null || mContext == null) {
            return;
        }
        // getExternalCacheDir returns null when external storage is not available, so the internal
        // cache is used then.
        File dir = mContext.getExternalCacheDir();
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        // The time in the name gives each recording its own file.
        mRecordingFileName = new File(dir, "malfunction_voice_" + System.currentTimeMillis() + ".amr")
                .getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordingFileName);
            mRecorder.prepare();
            mRecorder.start();
            // The clock starts only once recording has begun, so prepare time is not counted.
            mStartMillis = System.currentTimeMillis();
        } catch (Exception e) {
            Log.w(TAG, "cannot record", e);
            releaseRecord();
            // Any partial file is removed. Deleting a file that was never made only returns false.
            new File(mRecordingFileName).delete();
            mRecordingFileName = null;
        }
    }

    /**
     * Stops the recorder; a recording that is kept is handed on, one that is cancelled, too
     * short or failed is deleted.
     */
    private void finishRecord(boolean keep) {
        if (mRecorder == null) {
            return;
        }
        // The length is measured before stop, so a slow stop does not lengthen it.
        long length = System.currentTimeMillis() - mStartMillis;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            Log.w(TAG, "stop failed", e);
            // stop throws when no valid audio was captured, for example on a very short press. The
            // file is then deleted below.
            stopped = false;
        }
        releaseRecord();
        String fileName = mRecordingFileName;
        mRecordingFileName = null;
        if (fileName == null) {
            return;
        }
        if (!keep || !stopped || length < MIN_RECORD_MILLIS) {
            new File(fileName).delete();
            return;
        }
        if (mTextView != null) {
            // Whole seconds, cut down: 2999 ms shows 2".
            mTextView.setText((length / 1000) + "\"");
        }
        if (mPlayFileListener != null) {
            mPlayFileListener.onSetFile(fileName);
        }
        if (mDeleteButton != null) {
            mDeleteButton.setFileName(fileName);
            mDeleteButton.setVisibility(View.VISIBLE);
        }
        // Hidden until DeleteButton shows it again for a new recording.
        setVisibility(View.GONE);
    }

    /** Frees the recorder; a recording under way is dropped. */
    public void releaseRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.reset();
        } catch (Exception e) {
            Log.w(TAG, "reset failed", e);
        }
        try {
            mRecorder.release();
        } catch (Exception e) {
            Log.w(TAG, "release failed", e);
        }
        mRecorder = null;
    }
}
