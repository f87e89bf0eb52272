package com.torrabex.trmsg.utils;

import android.graphics.BitmapFactory;

/**
 * Image size helpers for the chat pictures.
 */
public class ImgUtils {

    /**
     * Reads only the size of the image at path; outWidth stays 0 or below when it cannot be read.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * The largest power of two (at least 1) that keeps the scaled image larger than the requested
     * size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) > reqWidth && options.outHeight / (inSampleSize * 2) > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
