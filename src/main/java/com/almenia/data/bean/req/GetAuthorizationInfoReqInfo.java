/*
 * Adds one device order id to the base user request and parcels it as a long after the parent's
 * fields. writeToParcel, readFromParcel and the Parcel constructor all delegate to the parent
 * first, so the id is the last value in each. A new field would have to be appended after
 * DeviceOrderID in all three.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

public class GetAuthorizationInfoReqInfo extends BaseUserReqInfo {
    public long DeviceOrderID;

    public GetAuthorizationInfoReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(DeviceOrderID);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        DeviceOrderID = source.readLong();
    }

    protected GetAuthorizationInfoReqInfo(Parcel in) {
        super(in);
        DeviceOrderID = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetAuthorizationInfoReqInfo> CREATOR = new Creator<GetAuthorizationInfoReqInfo>() {
        @Override
        public GetAuthorizationInfoReqInfo createFromParcel(Parcel in) {
            return new GetAuthorizationInfoReqInfo(in);
        }

        @Override
        public GetAuthorizationInfoReqInfo[] newArray(int size) {
            return new GetAuthorizationInfoReqInfo[size];
        }
    };
}
