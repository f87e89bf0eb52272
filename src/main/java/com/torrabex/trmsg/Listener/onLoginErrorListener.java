/*
 * Single callback carrying an int reason code for the failure.
 */
package com.torrabex.trmsg.Listener;

/**登录错误的回调*/
public interface onLoginErrorListener {
    void loginError(int reason_type);
}
