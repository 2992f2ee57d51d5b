/*
 * Checks whether a file or directory exists at the given path.
 */
package com.evtedex.utils;

import java.io.File;

public class FileUtil {
    public static boolean checkFileExists(String str) {
        return new File(str).exists();
    }
}
