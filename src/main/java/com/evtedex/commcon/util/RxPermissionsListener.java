package com.evtedex.commcon.util;

/**
 * Reports whether a permission request was granted or refused.
 */
public interface RxPermissionsListener {

    void success();

    void refuse();
}
