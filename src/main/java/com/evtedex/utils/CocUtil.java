/*
 * Reports a device as an emulator only when its primary CPU ABI is x86 (in any case) or its
 * product name is exactly android_x86; every other device counts as real.
 */
package com.evtedex.utils;

import android.content.Context;
import android.os.Build;

public class CocUtil {
    public static boolean isEmulator(Context context) {
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return true;
        } else if (Build.PRODUCT.equals("android_x86")) {
            return true;
        } else{
            return false;
        }
    }
}
