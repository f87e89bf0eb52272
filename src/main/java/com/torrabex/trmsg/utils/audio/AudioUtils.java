/*
 * Routes audio to the loudspeaker or the earpiece from one boolean: it sets the audio mode, the
 * speakerphone flag and the stream that the volume keys control.
 */
package com.torrabex.trmsg.utils.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Plays voice messages through the loudspeaker or through the earpiece.
 */
public class AudioUtils {

    public static void setSpeakerphoneOn(Activity activity, boolean on) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(on ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(on);
        activity.setVolumeControlStream(on ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
    }
}
