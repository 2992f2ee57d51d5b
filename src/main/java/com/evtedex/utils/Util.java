/*
 * Small Android helpers for reading the app version name, testing lists for emptiness, opening a
 * URL in a browser and reading clipboard text.
 */
package com.evtedex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class Util {
    public static String getVersionName(Context context) {
        try {
            // Any failure in looking up this package's info gives "" rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isCollectionEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 用系统浏览器打开链接
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the call work from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 剪贴板第一条的文本，没有时返回 ""
     */
    public static String getClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText also turns URI or intent items into text, so non-text clips still give
            // a string.
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text == null ? "" : text.toString();
        }
        return "";
    }
}
