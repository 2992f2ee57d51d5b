/*
 * Carries login request fields across Android Parcels. writeToParcel emits them, and the Parcel
 * constructor, reached through CREATOR, reads them back. The layout is LoginType as an int
 * followed by nine strings, from OpenID to JwtToken, and both sides must keep that exact order.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

public class LoginReqInfo extends BaseUserReqInfo implements Parcelable {
    public int LoginType;
    public String OpenID;
    public String UniqueID;
    public String NickName;
    public String Photo;
    public String Password;
    public String MobilePhone;
    public String Code;
    public String TxUID;
    public String JwtToken;

    public LoginReqInfo() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. Inserting, removing or
     * reordering a field on one side alone would shift every later value into the wrong field.
     */
    protected LoginReqInfo(Parcel in) {
        LoginType = in.readInt();
        OpenID = in.readString();
        UniqueID = in.readString();
        NickName = in.readString();
        Photo = in.readString();
        Password = in.readString();
        MobilePhone = in.readString();
        Code = in.readString();
        TxUID = in.readString();
        JwtToken = in.readString();
    }

    /**
     * Lets the Parcel framework rebuild single instances through the protected constructor.
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<LoginReqInfo> CREATOR = new Creator<LoginReqInfo>() {
        @Override
        public LoginReqInfo createFromParcel(Parcel in) {
            return new LoginReqInfo(in);
        }

        @Override
        public LoginReqInfo[] newArray(int size) {
            return new LoginReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(LoginType);
        dest.writeString(OpenID);
        dest.writeString(UniqueID);
        dest.writeString(NickName);
        dest.writeString(Photo);
        dest.writeString(Password);
        dest.writeString(MobilePhone);
        dest.writeString(Code);
        dest.writeString(TxUID);
        dest.writeString(JwtToken);
    }
}
