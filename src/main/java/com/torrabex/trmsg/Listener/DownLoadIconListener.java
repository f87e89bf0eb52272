/*
 * Callback pair signalling that a download succeeded or failed.
 */
package com.torrabex.trmsg.Listener;

public interface DownLoadIconListener {
    void downLoadSuccess();
    void downLoadFailed();
}
