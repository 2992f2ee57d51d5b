/*
 * Connects Glide's startup to the app's own module. Glide builds this class with a Context and
 * then calls applyOptions, registerComponents and isManifestParsingEnabled, each of which is
 * forwarded to a single CommconGlideModule. Its request manager factory makes every RequestManager
 * a GlideRequests, and GlideApp.with relies on that when it casts.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.evtedex.commcon.glide.option.CommconGlideModule;
import com.evtedex.commcon.glide.option.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Registers CommconGlideModule with Glide (found by name through reflection) and makes
 * Glide.with return GlideRequests. Written by hand in the form Glide's annotation processor emits.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final CommconGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CommconGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * These two overrides have no access modifier because the base methods are package-private, so
     * this class must stay in the com.bumptech.glide package.
     */
    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library-supplied module is excluded.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Called once per lifecycle scope; returning any other type here makes the cast in
                // GlideApp.with fail.
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
