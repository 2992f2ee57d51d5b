package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BasePageReqInfo;

/**
 * Request holding two device identifiers, parcelled as two longs.
 */
public class DeviceConnectReqInfo extends BasePageReqInfo {

    public long MobileDeviceID ;
    public long DeviceOrderID;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only this class's two longs, MobileDeviceID then DeviceOrderID.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.MobileDeviceID);
        dest.writeLong(this.DeviceOrderID);
    }

    /**
     * Reads the same two longs in the same order. This must stay symmetric with writeToParcel.
     */
    @Override
    public void readFromParcel(Parcel source) {
        this.MobileDeviceID = source.readLong();
        this.DeviceOrderID = source.readLong();
    }

    public DeviceConnectReqInfo() {
    }

    /**
     * Decodes the same two-long layout as readFromParcel.
     */
    protected DeviceConnectReqInfo(Parcel in) {
        this.MobileDeviceID = in.readLong();
        this.DeviceOrderID = in.readLong();
    }

    public static final Parcelable.Creator<DeviceConnectReqInfo> CREATOR = new Parcelable.Creator<DeviceConnectReqInfo>() {
        @Override
        public DeviceConnectReqInfo createFromParcel(Parcel source) {
            return new DeviceConnectReqInfo(source);
        }

        @Override
        public DeviceConnectReqInfo[] newArray(int size) {
            return new DeviceConnectReqInfo[size];
        }
    };
}
