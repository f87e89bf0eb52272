package com.torrabex.trmsg.Listener;

/**
 * 图片消息长按的监听
 */
public interface ImageLongClickListener {
    /**
     * 图片保存
     */
    void saveImage();
}
