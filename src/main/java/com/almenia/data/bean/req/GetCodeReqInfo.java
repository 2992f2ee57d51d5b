/*
 * Requests a verification code for a phone number, with two int mode fields whose values appear in
 * their comments. GetCodeModel defaults to 6 and CodeType to 0. The class parcels one string then
 * two ints, and the Parcel constructor reads them back in that order.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseReqInfo;

/**
 * 获取验证码
 *
 */
public class GetCodeReqInfo  extends BaseReqInfo implements Parcelable {
    /**
     * 手机
     */
    public String MobilePhone;

    /**
     * 6-忘记密码
     * 7-修改登录密码
     * 8-修改支付密码
     * 9-设置密码
     */
    public int GetCodeModel = 6;

    public int CodeType; // 验证码类型 ：0-账号注册 1-修改登录密码 2-修改支付密码 3-云机离线通知

    public GetCodeReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MobilePhone);
        dest.writeInt(GetCodeModel);
        dest.writeInt(CodeType);
    }


    /**
     * Reads GetCodeModel before CodeType. Both are ints, so swapping them here would not fail but
     * would silently exchange their values.
     */
    protected GetCodeReqInfo(Parcel in) {
        MobilePhone = in.readString();
        GetCodeModel = in.readInt();
        CodeType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetCodeReqInfo> CREATOR = new Creator<GetCodeReqInfo>() {
        @Override
        public GetCodeReqInfo createFromParcel(Parcel in) {
            return new GetCodeReqInfo(in);
        }

        @Override
        public GetCodeReqInfo[] newArray(int size) {
            return new GetCodeReqInfo[size];
        }
    };
}
