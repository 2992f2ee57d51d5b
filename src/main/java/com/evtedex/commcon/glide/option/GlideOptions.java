/*
 * Empty subclass that behaves exactly like RequestOptions, with a public no-argument constructor.
 */
package com.evtedex.commcon.glide.option;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequests 保存的默认请求参数类型
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    public GlideOptions() {
    }
}
