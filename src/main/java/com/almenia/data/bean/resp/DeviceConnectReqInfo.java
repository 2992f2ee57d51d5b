package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BasePageReqInfo;

/**
 * Request holding two device identifiers, parcelled after the parent's fields as two longs.
 */
public class DeviceConnectReqInfo extends BasePageReqInfo {

    public long MobileDeviceID ;
    public long DeviceOrderID;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parent's fields, then MobileDeviceID and DeviceOrderID.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.MobileDeviceID);
        dest.writeLong(this.DeviceOrderID);
    }

    /**
     * Reads the parent's fields and the same two longs in the same order. This must stay symmetric with writeToParcel.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.MobileDeviceID = source.readLong();
        this.DeviceOrderID = source.readLong();
    }

    public DeviceConnectReqInfo() {
    }

    /**
     * Decodes the same layout as readFromParcel.
     */
    protected DeviceConnectReqInfo(Parcel in) {
        super(in);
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
