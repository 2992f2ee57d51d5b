/*
 * Returns the same request manager as Glide.with, typed as GlideRequests.
 */
package com.evtedex.commcon.glide.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * 使用扩展后的 GlideRequests 的入口。Glide 通过 GeneratedAppGlideModuleImpl 的工厂创建 GlideRequests
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only because the factory in GeneratedAppGlideModuleImpl builds
        // GlideRequests.
        return (GlideRequests) Glide.with(context);
    }
}
