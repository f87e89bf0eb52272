/*
 * A press runs startRecord, which opens a MediaRecorder writing AAC into a new UUID-named .m4a
 * file under the folder from setVoiceFilePath and shows a hint dialog; moves switch the cancel
 * state through changeState, and release or cancel runs stopRecord. mRecorder marks an active
 * recording: it is null before a press, after a failed start and after stopRecord, and the move
 * and stop steps check it. The dialog is built on the first successful press and reused after
 * that.
 */
package com.torrabex.trmsg.utils.audio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;

import java.io.File;
import java.util.UUID;

/**
 * Hold to talk: pressing starts recording into the voice folder, releasing hands the length in
 * seconds and the file to the listener. Sliding up out of the button and releasing there, or a
 * recording shorter than a second, deletes the file instead.
 */
public class AudioRecorderButton extends Button {
    private static final float MIN_SECONDS = 1f;
    private AudioRecorderFinishListener mListener;
    private String mVoiceDir;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private boolean isWantCancel;
    private Dialog mDialog;
    private TextView mHintTv;

    public interface AudioRecorderFinishListener {
        void onFinish(float seconds, String filePath);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.widget_recorder_normal);
    }

    public void setAudioFinishRecorderListener(AudioRecorderFinishListener listener) {
        this.mListener = listener;
    }

    /**
     * The folder the recordings are written to; it is created when needed.
     */
    public void setVoiceFilePath(String voiceDir) {
        this.mVoiceDir = voiceDir;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the move and up events of the gesture coming to this button.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored when recording did not start.
                if (mRecorder != null) {
                    // Cancel state holds while the finger is more than one button height above the
                    // top, e.g. height 120 px and y -130.
                    changeState(event.getY() < -getHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release sends unless in the cancel state; a cancelled gesture always discards.
                stopRecord(!isWantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                break;
        }
        return true;
    }

    private void startRecord() {
        // mVoiceDir must be set before the first press.
        File dir = new File(mVoiceDir);
        dir.mkdirs();
        mFilePath = new File(dir, UUID.randomUUID() + ".m4a").getPath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // No microphone permission, or the microphone is in use.
            LogUtils.e("audio", e.getMessage());
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // The start time is taken only once recording has really started.
        mStartTime = SystemClock.elapsedRealtime();
        if (mDialog == null) {
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.widget_recorder_dialog);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mHintTv = (TextView) mDialog.findViewById(R.id.widget_recorder_hint);
        }
        mDialog.show();
        // Resets the cancel flag for the new press; the dialog must exist first because the hint
        // text lives in it.
        changeState(false);
    }

    private void changeState(boolean wantCancel) {
        isWantCancel = wantCancel;
        setText(wantCancel ? R.string.widget_recorder_cancel : R.string.widget_recorder_recording);
        mHintTv.setText(wantCancel ? R.string.widget_recorder_cancel : R.string.widget_recorder_slide_up);
    }

    private void stopRecord(boolean send) {
        if (mRecorder == null) {
            return;
        }
        // E.g. 850 ms gives 0.85 seconds, below MIN_SECONDS, so the recording counts as too short.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        boolean complete = seconds >= MIN_SECONDS;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start has no data to write
            complete = false;
        }
        mRecorder.release();
        mRecorder = null;
        mDialog.dismiss();
        setText(R.string.widget_recorder_normal);
        // The too-short toast shows only when the user meant to send.
        if (send && !complete) {
            ToastUtils.showShortToast(R.string.widget_recorder_too_short);
        }
        if (send && complete && mListener != null) {
            mListener.onFinish(seconds, mFilePath);
        } else {
            // Cancelled, too short or unheard recordings are deleted, so only sent files stay in
            // the folder.
            new File(mFilePath).delete();
        }
    }
}
