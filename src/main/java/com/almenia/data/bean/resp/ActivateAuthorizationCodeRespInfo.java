/*
 * Response holding one DeviceOrderID, parcelled as a single long. readFromParcel fills an existing
 * object, while the Parcel constructor, used by CREATOR, builds a new one; both read that one
 * value.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivateAuthorizationCodeRespInfo implements Parcelable {
    public long DeviceOrderID;

    /**
     * The parcel holds exactly one long, so any added field must be appended here and in both read
     * paths.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(DeviceOrderID);
    }

    public void readFromParcel(Parcel source) {
        DeviceOrderID = source.readLong();
    }

    public ActivateAuthorizationCodeRespInfo() {
    }

    protected ActivateAuthorizationCodeRespInfo(Parcel in) {
        DeviceOrderID = in.readLong();
    }

    public static final Creator<ActivateAuthorizationCodeRespInfo> CREATOR = new Creator<ActivateAuthorizationCodeRespInfo>() {
        @Override
        public ActivateAuthorizationCodeRespInfo createFromParcel(Parcel in) {
            return new ActivateAuthorizationCodeRespInfo(in);
        }

        @Override
        public ActivateAuthorizationCodeRespInfo[] newArray(int size) {
            return new ActivateAuthorizationCodeRespInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
