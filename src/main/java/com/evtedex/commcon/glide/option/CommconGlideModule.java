/*
 * Keeps Glide's defaults and only turns off manifest scanning; GeneratedAppGlideModuleImpl
 * forwards Glide's calls to it.
 */
package com.evtedex.commcon.glide.option;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的Glide模块，由 com.bumptech.glide.GeneratedAppGlideModuleImpl 注册
 */
@GlideModule
public final class CommconGlideModule extends AppGlideModule {

    /**
     * 不解析清单中的旧版GlideModule
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
