package com.torrabex.trmsg.utils.ftp;

import com.torrabex.trmsg.common.DeliverConsts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads files from the FTP service of the chat server that the network settings name
 * (DeliverConsts.BASE_HTTP), through the platform's ftp: URLs. It connects only while a download
 * runs, and reports each step with the DeliverConsts.FTP_* texts, ending each download with
 * FTP_FILE_NOTEXISTS or FTP_DISCONNECT_SUCCESS.
 */
public class FTP {

    public interface DownLoadProgressListener {
        void onDownLoadProgress(String currentStep, long downProcess, File file);
    }

    public interface UploadProgressListener {
        void onUploadProgress(String currentStep, long uploadSize, File file);
    }

    /**
     * Saves serverPath as localDir/fileName, creating localDir; downProcess is the byte count so far.
     */
    public void downloadSingleFile(String serverPath, String localDir, String fileName, DownLoadProgressListener listener) throws Exception {
        File file = new File(localDir, fileName);
        URL url = new URL("ftp://" + DeliverConsts.FTP_USERNAME + ":" + DeliverConsts.FTP_PASSWORD + "@"
                + DeliverConsts.BASE_HTTP + "/" + serverPath);
        try (InputStream in = url.openStream()) {
            file.getParentFile().mkdirs();
            long done = 0;
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; done += n) {
                    out.write(buffer, 0, n);
                    listener.onDownLoadProgress(DeliverConsts.FTP_DOWN_LOADING, done + n, file);
                }
            }
            listener.onDownLoadProgress(DeliverConsts.FTP_DOWN_SUCCESS, done, file);
        } catch (FileNotFoundException e) {
            listener.onDownLoadProgress(DeliverConsts.FTP_FILE_NOTEXISTS, 0, file);
            return;
        } catch (IOException e) {
            file.delete();
            listener.onDownLoadProgress(DeliverConsts.FTP_DOWN_FAIL, 0, file);
        }
        listener.onDownLoadProgress(DeliverConsts.FTP_DISCONNECT_SUCCESS, 0, file);
    }
}
