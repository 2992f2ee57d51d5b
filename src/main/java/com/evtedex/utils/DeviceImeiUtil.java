/*
 * Supplies one device identifier per process. It prefers a stored generated ID, then the real IMEI
 * when the platform and permission allow, then a freshly generated ID. getImei caches the result
 * in a static field, getNewImei walks the fallbacks in that order, and getIMEI creates and stores
 * a 15-digit Luhn-valid ID under the UniqueID preference key.
 */
package com.evtedex.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

public class DeviceImeiUtil {
    private static String imei="";
    public static String getImei(){
        // Only a call that finds the cache empty resolves an ID. A real IMEI is cached in memory
        // only and never stored.
        if(StringUtils.isEmpty(imei)){
            imei=getNewImei();
        }
        return imei;
    }

    private static String getNewImei(){
        // Once a generated ID is stored it always wins, so the value stays the same across
        // launches.
        if(isRandomIMEIExist()){
            return getIMEI();
        }

        // From Android Q on, no attempt to read the real IMEI is made.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            return getIMEI();
        }

        String re="";
        try{
            if (ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return getIMEI();
            }

        }catch (Throwable t){
        }

        try{
            re= PhoneUtils.getIMEI();

        }catch (Throwable t){
            re="";
        }
        if(TextUtils.isEmpty(re)){
            re= getIMEI();
        }
        return re;
    }




    // Returns a stored pseudo IMEI, generating one with a Luhn check digit on first use
    public static String getIMEI() {
        String imei = SPUtils.getInstance().getString("UniqueID", "");
        if (TextUtils.isEmpty(imei)) {
            String ra = "86632902";
            // This adds a number from 100000 to 999999, so ra has 14 digits.
            ra += (int) ((Math.random() * 9 + 1) * 100000);
            // luhnDigit runs on ra plus a trailing 0 in the check position, so the doubling lands
            // on the right digits. temp is the distance from the sum to the next multiple of 10,
            // with 10 mapped to 0.
            int digit = luhnDigit(ra + "0"), temp = 10 - digit % 10;
            imei = ra + (temp == 10 ? "0" : temp);
            SPUtils.getInstance().put("UniqueID", imei);
        }
        return imei;
    }
    private static boolean isRandomIMEIExist() {
        String imei = SPUtils.getInstance().getString("UniqueID", "");
        return !TextUtils.isEmpty(imei);
    }

    /**
     * Returns the Luhn sum, not a digit: every second digit counting from the second-to-last is
     * doubled and its digits added. For example, with "1230" the 3 becomes 6 and the 1 becomes 2,
     * so the sum is 2+2+6+0 = 10 and getIMEI picks check digit 0.
     */
    public static int luhnDigit(String cardNum){
        int len = cardNum.length(), arr[] = new int[len];
        for(int i = 0; i < cardNum.length(); i++)
            arr[i] = Integer.valueOf(String.valueOf(cardNum.charAt(i)));
        for(int i = len - 2, temp; i >= 0; i -= 2){
            arr[i] <<= 1;
            temp = arr[i]; arr[i] = temp % 10 + temp / 10;
        }
        int sum = 0;
        for(int i = 0; i < len; i++)
            sum += arr[i];
        return sum;
    }
}
