/*
 * Asks for an authorization code for a device order. It carries a Days count with a TimeUnit, an
 * authorization type whose codes appear in the field comment, and the id of the user to authorize.
 * These values are parcelled after the parent's fields as long, int, int, int, long.
 * writeToParcel, readFromParcel and the Parcel constructor must keep that exact sequence, because
 * a Parcel stores no field names and a mismatch shifts every later read.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

public class CreatePhoneAuthorizationCodeReqInfo extends BaseUserReqInfo {
    public long DeviceOrderID;
    public int Days;

    public int TimeUnit;

    //4-普通设备(5G手机通用) 1-华为(4G手机通用) 2-OPPO(4G手机通用) 3-小米(4G手机通用)
    public int AuthorizationType;
    //要授权的用户Id
    public long UseUserID;

    /**
     * All numeric fields start at 0 until set.
     */
    public CreatePhoneAuthorizationCodeReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(DeviceOrderID);
        dest.writeInt(Days);
        dest.writeInt(TimeUnit);
        dest.writeInt(AuthorizationType);
        dest.writeLong(UseUserID);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        DeviceOrderID =  source.readLong();
        Days = source.readInt();
        TimeUnit = source.readInt();
        AuthorizationType = source.readInt();
        UseUserID = source.readLong();
    }

    /**
     * Uses the same sequence as readFromParcel, but builds a new instance for CREATOR.
     */
    protected CreatePhoneAuthorizationCodeReqInfo(Parcel in) {
        super(in);
        DeviceOrderID = in.readLong();
        Days = in.readInt();
        TimeUnit = in.readInt();
        AuthorizationType = in.readInt();
        UseUserID = in.readLong();
    }





    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreatePhoneAuthorizationCodeReqInfo> CREATOR = new Creator<CreatePhoneAuthorizationCodeReqInfo>() {
        @Override
        public CreatePhoneAuthorizationCodeReqInfo createFromParcel(Parcel in) {
            return new CreatePhoneAuthorizationCodeReqInfo(in);
        }

        @Override
        public CreatePhoneAuthorizationCodeReqInfo[] newArray(int size) {
            return new CreatePhoneAuthorizationCodeReqInfo[size];
        }
    };
}
