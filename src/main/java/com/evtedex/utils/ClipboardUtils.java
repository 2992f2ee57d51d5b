/*
 * Static helpers that put text, a Uri or an Intent on the system clipboard as a single-item clip,
 * and read the first item of the current clip back in each of those forms. They also register or
 * remove listeners for clip changes. Every method looks up the ClipboardManager from the app
 * context held by Utils, so Utils must be set up before any call. The readers catch any exception,
 * print it and return an empty string or null instead of throwing.
 */
package com.evtedex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

public final class ClipboardUtils {
    /**
     * Throws even when reached by reflection, so the class only ever serves its static methods.
     */
    private ClipboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 复制文本到剪贴板
     *
     * @param text 文本
     */
    public static void copyText(final CharSequence text) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy replaces the whole primary clip; "text/plain" here is only the clip's label.
        cm.setPrimaryClip(ClipData.newPlainText("text/plain", text));
    }

    /**
     * 获取剪贴板的文本
     *
     * @return 剪贴板的文本
     */
    public static CharSequence getText() {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        try{
            ClipData clip = cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first item is read; coerceToText also turns a Uri or Intent item into
                // text, so any non-empty clip yields some text.
                return clip.getItemAt(0).coerceToText(Utils.getApp());
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

        // No clip, or a clip with no items, gives "" rather than null.
        return "";
    }

    /**
     * 复制Uri到剪贴板
     *
     * @param uri Uri
     */
    public static void copyUri(final Uri uri) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // Passing the content resolver lets ClipData look up the Uri's MIME types for the clip
        // description.
        cm.setPrimaryClip(ClipData.newUri(Utils.getApp().getContentResolver(), "uri", uri));
    }

    /**
     * 获取剪贴板的Uri
     * @return 剪贴板的Uri
     */
    public static Uri getUri() {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        try{
            ClipData clip = cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // This gives null when the first item holds text or an Intent rather than a Uri.
                return clip.getItemAt(0).getUri();
            }
            return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 复制Intent到剪贴板
     *
     * @param intent Intent
     */
    public static void copyIntent(final Intent intent) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newIntent("intent", intent));
    }

    /**
     * 获取剪贴板的Intent
     * @return 剪贴板的Intent
     */
    public static Intent getIntent() {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        try{
            ClipData clip = cm.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // This is likewise null when the first item carries no Intent.
                return clip.getItemAt(0).getIntent();
            }
            return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 剪贴板相关监听
     *
     * @param listener 监听类
     * @see ClipboardManager.OnPrimaryClipChangedListener
     */
    public static void addClipChangedListener(final ClipboardManager.OnPrimaryClipChangedListener listener) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.addPrimaryClipChangedListener(listener);
    }

    /**
     * 剪贴板相关监听
     *
     * @param listener 监听类
     * @see ClipboardManager.OnPrimaryClipChangedListener
     */
    public static void removeClipChangedListener(final ClipboardManager.OnPrimaryClipChangedListener listener) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // Removal matches the listener instance, so pass the same object given to
        // addClipChangedListener.
        cm.removePrimaryClipChangedListener(listener);
    }
}
