/*
 * Keeps the signed-in user's profile in one shared instance, backed by a copy stored under the
 * "UserInfo" preference key. setUserInfo updates both the field and storage, and getUserInfo loads
 * from storage when the field is null. The name, id, phone and token getters read through
 * getUserInfo and return "" or 0 when there is no profile. The device list lives only in memory.
 */
package com.almenia.data.model;

import android.content.Context;

import com.evtedex.utils.SharedPreUtil;
import com.evtedex.utils.StringUtil;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.UserInfo;

import java.util.List;

public class UserManager {

    /**
     * Volatile so that threads reading outside the lock see a fully built instance.
     */
    private volatile static UserManager manager=null;
    public static UserManager getInstance() {
        UserManager temp = manager;
        if (temp == null) {
            synchronized (UserManager.class) {
                temp = manager;
                if (temp == null) {
                    temp = new UserManager();
                    manager = temp;

                }
            }
        }
        return temp;
    }


    private Context mContext;

    private UserInfo userInfo;

    //我的设备
    private List<GuaGuaUserMobileDevice> userMobileDeviceList;

    public void init(Context context){
        // Keeps the application context rather than the one passed in, so this long-lived instance
        // does not hold a shorter-lived context; null stays null.
        mContext = context!=null?context.getApplicationContext():null;
    }

    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
        // Both branches write to storage; saving null is how the stored profile is cleared.
        if(userInfo!=null){
            SharedPreUtil.saveClass(mContext,"UserInfo",userInfo);
        }else {
            SharedPreUtil.saveClass(mContext,"UserInfo",null);
        }

    }


    public UserInfo getUserInfo() {
        // While no profile exists, every call repeats this preference read, because the field
        // stays null.
        if(userInfo==null){
            userInfo = SharedPreUtil.jsonToClassT(mContext, "UserInfo", UserInfo.class);
        }
        return userInfo;
    }

    public List<GuaGuaUserMobileDevice> getUserMobileDeviceList() {
        return userMobileDeviceList;
    }

    public void setUserMobileDeviceList(List<GuaGuaUserMobileDevice> userMobileDeviceList) {
        this.userMobileDeviceList = userMobileDeviceList;
    }

    public String getUserName() {
        UserInfo userInfo1 = getUserInfo();
        if(userInfo1 != null){
            return userInfo1.NickName;
        }
        return "";
    }

    public long getUserId(){
        UserInfo userInfo1 = getUserInfo();
        if(userInfo1 != null){
            return userInfo1.UserID;
        }
        return 0;
    }

    public String getUserMobiPhone(){
        UserInfo userInfo1 = getUserInfo();
        if(userInfo1 != null){
            return userInfo1.MobilePhone;
        }
        return "";
    }

    public String getAccessToken() {
        UserInfo userInfo = getUserInfo();
        if(userInfo != null){
            return userInfo.AccessToken;
        }
        return "";
    }

    /**
     * Only the stored copy is cleared; the field is kept, so getUserInfo and isLogin keep
     * reporting the cached profile until setUserInfo(null) runs.
     */
    public void toClearSpUserInfo(){
        SharedPreUtil.saveClass(mContext,"UserInfo",null);
    }

    public String getJWTToken(){
        UserInfo userInfo = getUserInfo();
        // A blank token is reported as "", the same as having no profile.
        if(userInfo != null&& !StringUtil.isBlank(userInfo.JWTToken)){
            return userInfo.JWTToken;
        }
        return "";
    }

    public boolean isLogin(){
        return getUserInfo() != null;
    }



}
