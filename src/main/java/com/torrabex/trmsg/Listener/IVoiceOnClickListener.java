/*
 * Callback receiving the clicked view together with its list position.
 */
package com.torrabex.trmsg.Listener;

import android.view.View;

public interface IVoiceOnClickListener {
    /**
     * 播放语音消息
     */
    void onClick(View v, int position);
}
