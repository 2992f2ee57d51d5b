/*
 * Holds one device connection response and moves it between Android components through a Parcel.
 * writeToParcel writes the eight fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence, so the two must be edited together. The
 * nested device and system-info objects are written as self-describing Parcelables and restored
 * with their own class loaders.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class GuaGuaDeviceConnectRespInfo implements Parcelable {
    public GuaGuaMobileDevice MobileDeviceInfo;//挂挂手机信息
    public String ModelInfoName;
    public long ExpireCountDown;//到期的时间戳 过期时间(毫秒)
    public long ExpireTime;
    public String Extendstring;//这台设备的完整信息(原始设备 需要显示的信息 如 Windows10)
    public int ModelInfoID;//机型ID
    public int MultiMode;//1是Win10 2是Win11 3是CloudProxy 4基础安卓
    public DeviceSystemInfoBean DeviceSystemInfo;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a nested object written as
     * null comes back as null from readParcelable.
     */
    protected GuaGuaDeviceConnectRespInfo(Parcel in) {
        MobileDeviceInfo = in.readParcelable(GuaGuaMobileDevice.class.getClassLoader());
        ModelInfoName = in.readString();
        ExpireCountDown = in.readLong();
        ExpireTime = in.readLong();
        Extendstring = in.readString();
        ModelInfoID = in.readInt();
        MultiMode = in.readInt();
        DeviceSystemInfo = in.readParcelable(DeviceSystemInfoBean.class.getClassLoader());
    }

    public GuaGuaDeviceConnectRespInfo() {

    }

    public static final Creator<GuaGuaDeviceConnectRespInfo> CREATOR = new Creator<GuaGuaDeviceConnectRespInfo>() {
        @Override
        public GuaGuaDeviceConnectRespInfo createFromParcel(Parcel in) {
            return new GuaGuaDeviceConnectRespInfo(in);
        }

        @Override
        public GuaGuaDeviceConnectRespInfo[] newArray(int size) {
            return new GuaGuaDeviceConnectRespInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. If a field were added between ModelInfoName and
        // ExpireCountDown here but not in the constructor, the constructor would read string data
        // as a long and shift every later field.
        dest.writeParcelable(MobileDeviceInfo, flags);
        dest.writeString(ModelInfoName);
        dest.writeLong(ExpireCountDown);
        dest.writeLong(ExpireTime);
        dest.writeString(Extendstring);
        dest.writeInt(ModelInfoID);
        dest.writeInt(MultiMode);
        dest.writeParcelable(DeviceSystemInfo, flags);
    }
}
