package com.torrabex.trmsg.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Helpers for the tagged parts of a chat message ("[Msg_Image]path[/Msg_Image]" …, as cut by
 * ContactMessage.cutContent) and for the files they name.
 */
public class OpenFileUtil {

    /**
     * The kinds of file the chat screen records or takes a picture into.
     */
    public enum FileType {
        IMAGE, VOICE, VIDEO
    }

    private static final String[] TAGS = {"Msg_Image", "Msg_Audio", "Msg_File", "Msg_ReceiveFile", "Msg_ShareFile", "Msg_UserId"};

    private static boolean isTagged(String data, String tag) {
        return data != null && data.startsWith("[" + tag + "]") && data.endsWith("[/" + tag + "]");
    }

    public static boolean isImg(String data) {
        return isTagged(data, "Msg_Image");
    }

    public static boolean isVoice(String data) {
        return isTagged(data, "Msg_Audio");
    }

    public static boolean isFile(String data) {
        return isTagged(data, "Msg_File");
    }

    public static boolean isReceiveFile(String data) {
        return isTagged(data, "Msg_ReceiveFile");
    }

    public static boolean isShareFile(String data) {
        return isTagged(data, "Msg_ShareFile");
    }

    public static boolean isAt(String data) {
        return isTagged(data, "Msg_UserId");
    }

    /**
     * The part's content without its tag pair, e.g. the local path of a picture.
     */
    public static String removeContentTag(String data) {
        for (String tag : TAGS) {
            if (isTagged(data, tag)) {
                return data.substring(tag.length() + 2, data.length() - tag.length() - 3);
            }
        }
        return data;
    }

    /**
     * The last segment of a path; "" for "".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension in lower case, without the dot; "" when there is none.
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        return type == null ? "*/*" : type;
    }

    /**
     * A framework icon for the file's kind: picture, sound or video, or any other file.
     */
    public static int getFileIconWithSuffic(String path) {
        String type = getMimeType(path);
        if (type.startsWith("image/")) {
            return android.R.drawable.ic_menu_gallery;
        }
        if (type.startsWith("audio/") || type.startsWith("video/")) {
            return android.R.drawable.ic_media_play;
        }
        return android.R.drawable.ic_menu_agenda;
    }

    /**
     * An intent that opens the file in an app that shows its type.
     */
    public static Intent openFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(path));
        return intent;
    }
}
