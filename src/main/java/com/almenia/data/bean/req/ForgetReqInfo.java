/*
 * Carries a password, a phone number, a verification code and a ForgotType, and parcels them as
 * three strings followed by an int. ForgotType defaults to 6; the field comment lists its codes.
 * writeToParcel and the Parcel constructor use the same order.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseReqInfo;

/**
 * 修改密码
 *
 */

public class ForgetReqInfo extends  BaseReqInfo implements Parcelable {

    /**
     * 密码
     */
    public String PassWord;
    /**
     * 手机
     */
    public String MobilePhone;

    /**
     * 验证码
     */
    public String Code;

    /**
     *6-忘记密码
     * 7-修改登录密码
     * 8-修改支付密码
     * 9-设置密码
     */
    public int ForgotType = 6;


    /**
     * Leaves the three strings null and ForgotType at 6.
     */
    public ForgetReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PassWord);
        dest.writeString(MobilePhone);
        dest.writeString(Code);
        dest.writeInt(ForgotType);
    }


    /**
     * Any string written as null reads back as null. ForgotType takes the parcelled value, which
     * replaces the default of 6.
     */
    protected ForgetReqInfo(Parcel in) {
        PassWord = in.readString();
        MobilePhone = in.readString();
        Code = in.readString();
        ForgotType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ForgetReqInfo> CREATOR = new Creator<ForgetReqInfo>() {
        @Override
        public ForgetReqInfo createFromParcel(Parcel in) {
            return new ForgetReqInfo(in);
        }

        @Override
        public ForgetReqInfo[] newArray(int size) {
            return new ForgetReqInfo[size];
        }
    };
}
