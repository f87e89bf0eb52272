/*
 * Holds constant tag strings for log calls, one per topic such as lifecycle, login, database
 * errors, push and file download, so log output can be filtered by topic. Filtering depends only
 * on the string values, so changing one splits old and new logs apart.
 */
package com.torrabex.trmsg.utils;

public class LogTags {
    /**
     * Activity生命周期
     */
    public static final String LIFECYCLE = "lifecycle";
    /**
     * 用户登录
     */
    public static final String LOGIN = "login";
    /**
     * 更新版本
     */
    public static final String UPDATE="update";
    /**
     * 异常
     */
    public static final String EXCEPTION="exception";
    /**
     * 数据库异常
     */
    public static final String DBERROR="dberror";
    /**
     * 解析XML
     */
    public static final String PARCEXML="parcexml";
    /**
     * 网络请求后台返回的数据
     */
    public static final String HTTPBACK="httpback";
    /**
     * 极光推送
     */
    public static final String JPUSH="jpush";
    /**
     * 视频录制
     */
    public static final String RECORDVIDEO="recordvideo";
    /**
     * 文件下载
     */
    public static final String FILEDOWNLOAD="filedownload";
}
