/*
 * Parcels a long ImageSeries, a SystemName string and two booleans, IsUseImage and isCheck, in
 * that order. The Parcel constructor and readFromParcel read the four values back in the same
 * order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceSystemImageListBean implements Parcelable {

    public long ImageSeries;
    public String SystemName;
    public boolean IsUseImage;

    /**
     * This field is also written to and read from the Parcel, so its value survives the round trip
     * like the other fields.
     */
    public boolean isCheck;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ImageSeries);
        dest.writeString(this.SystemName);
        // Each boolean is encoded as one byte, 1 for true and 0 for false, and the readers treat
        // any nonzero byte as true.
        dest.writeByte(this.IsUseImage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.ImageSeries = source.readLong();
        this.SystemName = source.readString();
        this.IsUseImage = source.readByte() != 0;
        this.isCheck = source.readByte() != 0;
    }

    public DeviceSystemImageListBean() {
    }

    protected DeviceSystemImageListBean(Parcel in) {
        this.ImageSeries = in.readLong();
        this.SystemName = in.readString();
        this.IsUseImage = in.readByte() != 0;
        this.isCheck = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DeviceSystemImageListBean> CREATOR = new Parcelable.Creator<DeviceSystemImageListBean>() {
        @Override
        public DeviceSystemImageListBean createFromParcel(Parcel source) {
            return new DeviceSystemImageListBean(source);
        }

        @Override
        public DeviceSystemImageListBean[] newArray(int size) {
            return new DeviceSystemImageListBean[size];
        }
    };
}
