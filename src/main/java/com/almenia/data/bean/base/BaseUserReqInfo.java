/*
 * Adds an account id and a token to the base request and parcels only those two, a long and then a
 * string. The Parcel constructor still runs the no-argument base constructor, so the receiving
 * process fills the device fields from its own ReqCfg.
 */
package com.almenia.data.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseUserReqInfo extends BaseReqInfo implements Parcelable {
    /**
     * 账号id
     */
    public long UserID;
    /**
     * 令牌
     */
    public String AccessToken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.UserID);
        dest.writeString(this.AccessToken);
    }

    /**
     * Overwrites only UserID and AccessToken, reading them in write order.
     */
    public void readFromParcel(Parcel source) {
        this.UserID = source.readLong();
        this.AccessToken = source.readString();
    }

    public BaseUserReqInfo() {
        DeviceType = 1;
    }

    protected BaseUserReqInfo(Parcel in) {
        this.UserID = in.readLong();
        this.AccessToken = in.readString();
    }

    public static final Parcelable.Creator<BaseUserReqInfo> CREATOR = new Parcelable.Creator<BaseUserReqInfo>() {
        @Override
        public BaseUserReqInfo createFromParcel(Parcel source) {
            return new BaseUserReqInfo(source);
        }

        @Override
        public BaseUserReqInfo[] newArray(int size) {
            return new BaseUserReqInfo[size];
        }
    };

}
