/*
 * Writes a Bitmap to a path as quality-100 JPEG, creating any missing parent directories, and
 * reports success as a boolean.
 */
package com.evtedex.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
    /**
     * 以 JPEG 保存到 path，成功返回 true
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Any exception from opening the file or compressing returns false; try-with-resources
        // closes the stream either way.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
