/*
 * Checks whether the app may install packages, launches the system package installer for an APK
 * file on disk, and opens the settings screen where the user can grant that right. install does
 * not call canInstall itself, so a caller wanting the check must run it first. Failures the
 * methods catch are logged under one tag and turned into a false result or a silent return.
 */
package com.example.guaguayunsdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;

/**
 * 已下载 APK 的安装入口。
 *
 * 职责：
 *  - 调用方传入 APK 的绝对路径
 *  - 本类负责"已下载的 APK 怎么安"+"Android 8.0+ 安装未知来源权限"
 *
 * 线程：所有方法均在调用线程同步执行。
 */
public final class ApkInstallHelper {

    private static final String TAG = "版本更新";

    private ApkInstallHelper() {}

    /** 当前应用是否已获得 REQUEST_INSTALL_PACKAGES 权限（Android 8.0+ 关键） */
    public static boolean canInstall(Context ctx) {
        if (ctx == null) return false;
        // Before Android 8.0 there is no per-app switch for installing unknown apps, so the path
        // below returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any exception from the package manager is treated as having no permission.
            try {
                return ctx.getPackageManager().canRequestPackageInstalls();
            } catch (Exception e) {
                LogUtils.e(TAG, "canRequestPackageInstalls 异常：" + e);
                return false;
            }
        }
        return true;
    }

    /**
     * 拉起系统安装器。
     *
     * @param ctx  上下文（Intent 带 FLAG_ACTIVITY_NEW_TASK）
     * @param apkPath APK 的绝对路径
     * @return true=已拉起安装器；false=安装器拉起失败/安装包不存在
     */
    public static boolean install(Context ctx, String apkPath) {
        if (ctx == null || apkPath == null || apkPath.length() == 0) return false;
        File apkFile = new File(apkPath);
        // A zero-length file counts as missing, for example a download that created the file but
        // wrote no bytes.
        if (!apkFile.exists() || apkFile.length() <= 0) {
            LogUtils.e(TAG, "安装包不存在或为空：" + apkPath);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because ctx may be an application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".common.fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "拉起安装器失败：" + e);
            return false;
        }
    }

    /**
     * 跳到"安装未知应用"权限开关页（ACTION_MANAGE_UNKNOWN_APP_SOURCES）；
     * 无该页时回落到应用详情页。
     */
    public static void jumpToUnknownSourceSetting(Activity ctx) {
        if (ctx == null) return;
        // The Uri scopes the screen to this app's own switch.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 无此页时退到应用详情
            LogUtils.e(TAG, "无安装未知应用设置页，回落应用详情：" + e);
            Intent fallback = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            fallback.setData(Uri.parse("package:" + ctx.getPackageName()));
            // If the details screen cannot open either, the failure is only logged.
            try { ctx.startActivity(fallback); } catch (Exception e1) {
                LogUtils.e(TAG, "打开应用详情页失败：" + e1);
            }
        }
    }
}
