/*
 * Wraps a device record with its model, order and expiry data for a user's device list, and adds a
 * selection flag for the UI. writeToParcel, the Parcel constructor and readFromParcel share one
 * field order; readFromParcel refills an existing instance instead of creating one. IsAuthoriza is
 * carried as an int and isSelect as a byte.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class GuaGuaUserMobileDevice implements Parcelable {

    public long ModelID;
    public String ModelName;
    public GuaGuaMobileDevice MobileDeviceInfo;
    public long DeviceOrderID;
    public long ExpireTime;
    public long ExpireTotal;
    public int GetType;
    public boolean IsAuthoriza;
    //是否选中(UI用)
    public boolean isSelect;

    protected GuaGuaUserMobileDevice(Parcel in) {
        ModelID = in.readLong();
        ModelName = in.readString();
        MobileDeviceInfo = in.readParcelable(GuaGuaMobileDevice.class.getClassLoader());
        DeviceOrderID = in.readLong();
        ExpireTime = in.readLong();
        ExpireTotal = in.readLong();
        GetType = in.readInt();
        // Only the int 1 maps back to true. writeToParcel produces only 1 or 0, so the round trip
        // holds, but this flag takes four bytes where isSelect takes one.
        IsAuthoriza = in.readInt() == 1;
        // The selection flag is parceled too, so an item handed to another screen keeps its
        // checked state.
        isSelect = in.readByte() != 0;
    }

    public GuaGuaUserMobileDevice(){

    }
    public static final Creator<GuaGuaUserMobileDevice> CREATOR = new Creator<GuaGuaUserMobileDevice>() {
        @Override
        public GuaGuaUserMobileDevice createFromParcel(Parcel in) {
            return new GuaGuaUserMobileDevice(in);
        }

        @Override
        public GuaGuaUserMobileDevice[] newArray(int size) {
            return new GuaGuaUserMobileDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ModelID);
        dest.writeString(ModelName);
        dest.writeParcelable(MobileDeviceInfo, flags);
        dest.writeLong(DeviceOrderID);
        dest.writeLong(ExpireTime);
        dest.writeLong(ExpireTotal);
        dest.writeInt(GetType);
        dest.writeInt(IsAuthoriza ? 1 : 0);
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Must mirror the constructor line for line, because it overwrites every field of this object
     * starting from the current read position of source.
     */
    public void readFromParcel(Parcel source) {
        this.ModelID = source.readLong();
        this.ModelName = source.readString();
        this.MobileDeviceInfo = source.readParcelable(GuaGuaMobileDevice.class.getClassLoader());
        this.DeviceOrderID = source.readLong();
        this.ExpireTime = source.readLong();
        this.ExpireTotal = source.readLong();
        this.GetType = source.readInt();
        this.IsAuthoriza = source.readInt() == 1;
        this.isSelect = source.readByte() != 0;
    }

}
