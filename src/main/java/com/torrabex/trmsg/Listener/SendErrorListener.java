package com.torrabex.trmsg.Listener;

import com.torrabex.trmsg.entity.ContactMessage;

/**
 *消息发送失败的回调
 */
public interface SendErrorListener {
    /**
     *发送失败的消息
     */
    void sendMessageAgain(ContactMessage message);
}
