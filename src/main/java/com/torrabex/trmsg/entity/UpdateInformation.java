package com.torrabex.trmsg.entity;

import java.io.Serializable;

/**
 * The update file's content (ParseUpdateInfoXml) with the installed version beside it.
 * serverFlag "true" is a forced update.
 */
public class UpdateInformation implements Serializable {
    /**
     * Folder under the external storage where UpdateService saves the new APK.
     */
    public static String downloadDir = "trmsg/update/";

    private String appname;
    private String versionName;
    private int serverVersion;
    private int localVersion;
    private String serverFlag;
    private String upgradeinfo;
    private String updateurl;

    public String getAppname() { return appname; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public int getServerVersion() { return serverVersion; }
    public void setServerVersion(int serverVersion) { this.serverVersion = serverVersion; }
    public int getLocalVersion() { return localVersion; }
    public void setLocalVersion(int localVersion) { this.localVersion = localVersion; }
    public String getServerFlag() { return serverFlag; }
    public void setServerFlag(String serverFlag) { this.serverFlag = serverFlag; }
    public String getUpgradeinfo() { return upgradeinfo; }
    public void setUpgradeinfo(String upgradeinfo) { this.upgradeinfo = upgradeinfo; }
    public String getUpdateurl() { return updateurl; }
    public void setUpdateurl(String updateurl) { this.updateurl = updateurl; }
}
