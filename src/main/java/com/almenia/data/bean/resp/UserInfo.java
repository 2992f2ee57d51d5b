/*
 * Holds the signed-in user's profile, tokens and upload totals and passes them through an Android
 * Parcel. The Parcel constructor and writeToParcel process all thirteen fields in their declared
 * order, mixing longs, strings, a double, ints and a byte. There is no readFromParcel, so the
 * constructor is the only reader, and any added field must be written and read at the same
 * position in both.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable {

    public long UserID;
    public String AccessToken;
    public String UserName;
    public String Photo;
    public String NickName;

    //邮箱
    public String EmailAccount;
    //上传文件总容量
    public double UploadFileSize;
    //手机号
    public String MobilePhone;
    //上传文件总大小
    public int UploadTotalSize;
    //用户更多信息的token
    public String JWTToken;

    /**
     * 是否是新手用户 0:不是  1:是
     */
    public int IsNovicebie;

    /**
     * 是否绑定了手机
     */
    public boolean IsBindMobilePhone;

    public long LastMsgTime;

    public UserInfo() {
        super();
    }

    protected UserInfo(Parcel in) {
        this.UserID = in.readLong();
        this.AccessToken = in.readString();
        this.UserName = in.readString();
        this.Photo = in.readString();
        this.NickName = in.readString();
        this.EmailAccount = in.readString();
        // UploadFileSize is a double while UploadTotalSize is an int, so each needs its matching
        // readDouble or readInt. Swapping them would misalign every later field.
        this.UploadFileSize = in.readDouble();
        this.MobilePhone = in.readString();
        this.UploadTotalSize = in.readInt();
        this.JWTToken = in.readString();
        this.IsNovicebie = in.readInt();
        this.IsBindMobilePhone = in.readByte() != 0;
        this.LastMsgTime = in.readLong();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(UserID);
        parcel.writeString(AccessToken);
        parcel.writeString(UserName);
        parcel.writeString(Photo);
        parcel.writeString(NickName);
        parcel.writeString(EmailAccount);
        parcel.writeDouble(UploadFileSize);
        parcel.writeString(MobilePhone);
        parcel.writeInt(UploadTotalSize);
        parcel.writeString(JWTToken);
        parcel.writeInt(IsNovicebie);
        // The binding flag becomes byte 1 or 0, and the constructor reads any nonzero byte back as
        // true.
        parcel.writeByte((byte) (IsBindMobilePhone ? 1 : 0));
        parcel.writeLong(LastMsgTime);
    }
}
