/*
 * Describes one cloud phone entry: model, nested device and system info, expiry times, VPN
 * settings, UI state flags and WebRTC connection data, carried through an Android Parcel.
 * writeToParcel, readFromParcel and the Parcel constructor follow one shared field order that
 * differs from the declaration order; for example, GetType is declared first but travels after
 * IsHide. The nested objects are written with writeParcelable and read back with their own class
 * loaders. getUserVpnConfigName gives callers a non-null name.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserMobileDevice implements Parcelable {
    /**
     * 设备类型
     */
    public int GetType;


    public long ModelID;
    public String ModelName;
    public MobileDevice MobileDeviceInfo;
    public DeviceSystemInfoBean DeviceSystemInfo;
    public long DeviceOrderID;
    public long ExpireTime;

    public long DeviceExpireTime;//判断是否过期

    public long ExpireTotal;
    public long UserVpnExpireTime;


    //是否是添加云手机
    public boolean isAdd;
    //是否开启了权限
    public boolean isOpenFunction;
    //是否在操作模式选中来的云手机
    public boolean isSelect;
    //下载或其它操作的状态
    public int errorStatus;
    //码包导入状态
    public int importPatchStatus;

    //是否超时过期
    public boolean isTimeOut;

    public long UserVpnConfigID;
    public String UserVpnConfigName;

    //是否开启安全码
    public boolean IsOpenSecurityCode;

    //是否隐藏
    public boolean IsHide;


    /**
     * IsOpenPreview starts as true and is not part of the parcel format. A copy built by the
     * Parcel constructor therefore holds true whatever the sender had, and readFromParcel leaves
     * the field untouched.
     */
    public boolean IsOpenPreview = true;

    //返回备份列表信息的图片  0静止图,1动态图
    public long ImageType;

    /**
     * 是否有权限 false 没有权限 true 有权限
     */
    public boolean IsAuthoriza;



    /**
     * 是否开启桌面预览
     */
    public boolean IsDesktopPreview;


    /**
     * 可执行操作列表
     * <p>
     * 0:投屏
     * <p>
     * 1:音量增减
     * <p>
     * 3:重启
     * <p>
     * 4:刷机
     * <p>
     * 5:备份
     * <p>
     * 6:校正
     * <p>
     * 7:安全码
     * <p>
     * 8:安卓vps
     * <p>
     * 9:ip伪装
     * <p>
     * 10:设备转端
     * <p>
     * 11:img Or ovs
     */
    public int[] LimitAcionts;


    /**
     * WEBRTC传输信息
     */
    public UserWebRtcInfo WebRtcInfo;

    public UserMobileDevice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence starting here is the wire format, so each write needs a matching read at
        // the same position in readFromParcel and in the Parcel constructor. LimitAcionts is not
        // written, so a copy built from a Parcel has it null.
        dest.writeLong(this.ModelID);
        dest.writeString(this.ModelName);
        // writeParcelable stores the class name before the object so that readParcelable can find
        // its CREATOR. A null MobileDeviceInfo is written as null and read back as null.
        dest.writeParcelable(this.MobileDeviceInfo, flags);
        dest.writeParcelable(this.DeviceSystemInfo, flags);
        dest.writeLong(this.DeviceOrderID);
        dest.writeLong(this.ExpireTime);
        dest.writeLong(this.DeviceExpireTime);
        dest.writeLong(this.ExpireTotal);
        dest.writeLong(this.UserVpnExpireTime);
        // Each boolean is stored as byte 1 or 0, and the readers map any nonzero byte to true.
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenFunction ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorStatus);
        dest.writeInt(this.importPatchStatus);
        dest.writeByte(this.isTimeOut ? (byte) 1 : (byte) 0);
        dest.writeLong(this.UserVpnConfigID);
        dest.writeString(this.UserVpnConfigName);
        dest.writeByte(this.IsOpenSecurityCode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsHide ? (byte) 1 : (byte) 0);
        // GetType is written here, after IsHide, not at its declaration position, and both readers
        // fetch it at this same step.
        dest.writeInt(this.GetType);
        dest.writeLong(this.ImageType);
        dest.writeByte(this.IsAuthoriza ? (byte) 1 : (byte) 0);
        dest.writeByte(this.IsDesktopPreview ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.WebRtcInfo, flags);
    }

    /**
     * Refills an existing instance from a Parcel in the same order as the constructor below. The
     * two bodies are copies and must be edited together.
     */
    public void readFromParcel(Parcel source) {
        this.ModelID = source.readLong();
        this.ModelName = source.readString();
        this.MobileDeviceInfo = source.readParcelable(MobileDevice.class.getClassLoader());
        this.DeviceSystemInfo = source.readParcelable(DeviceSystemInfoBean.class.getClassLoader());
        this.DeviceOrderID = source.readLong();
        this.ExpireTime = source.readLong();
        this.DeviceExpireTime = source.readLong();
        this.ExpireTotal = source.readLong();
        this.UserVpnExpireTime = source.readLong();
        this.isAdd = source.readByte() != 0;
        this.isOpenFunction = source.readByte() != 0;
        this.isSelect = source.readByte() != 0;
        this.errorStatus = source.readInt();
        this.importPatchStatus = source.readInt();
        this.isTimeOut = source.readByte() != 0;
        this.UserVpnConfigID = source.readLong();
        this.UserVpnConfigName = source.readString();
        this.IsOpenSecurityCode = source.readByte() != 0;
        this.IsHide = source.readByte() != 0;
        this.GetType = source.readInt();
        this.ImageType = source.readLong();
        this.IsAuthoriza = source.readByte() != 0;
        this.IsDesktopPreview = source.readByte() != 0;
        this.WebRtcInfo = source.readParcelable(UserWebRtcInfo.class.getClassLoader());
    }

    protected UserMobileDevice(Parcel in) {

        this.ModelID = in.readLong();
        this.ModelName = in.readString();
        this.MobileDeviceInfo = in.readParcelable(MobileDevice.class.getClassLoader());
        this.DeviceSystemInfo = in.readParcelable(DeviceSystemInfoBean.class.getClassLoader());
        this.DeviceOrderID = in.readLong();
        this.ExpireTime = in.readLong();
        this.DeviceExpireTime = in.readLong();
        this.ExpireTotal = in.readLong();
        this.UserVpnExpireTime = in.readLong();
        this.isAdd = in.readByte() != 0;
        this.isOpenFunction = in.readByte() != 0;
        this.isSelect = in.readByte() != 0;
        this.errorStatus = in.readInt();
        this.importPatchStatus = in.readInt();
        this.isTimeOut = in.readByte() != 0;
        this.UserVpnConfigID = in.readLong();
        this.UserVpnConfigName = in.readString();
        this.IsOpenSecurityCode = in.readByte() != 0;
        this.IsHide = in.readByte() != 0;
        this.GetType = in.readInt();
        this.ImageType = in.readLong();
        this.IsAuthoriza = in.readByte() != 0;
        this.IsDesktopPreview = in.readByte() != 0;
        this.WebRtcInfo = in.readParcelable(UserWebRtcInfo.class.getClassLoader());
    }

    public static final Creator<UserMobileDevice> CREATOR = new Creator<UserMobileDevice>() {
        @Override
        public UserMobileDevice createFromParcel(Parcel source) {
            return new UserMobileDevice(source);
        }

        @Override
        public UserMobileDevice[] newArray(int size) {
            return new UserMobileDevice[size];
        }
    };


    /**
     * Returns an empty string when UserVpnConfigName is null or has length zero, since
     * TextUtils.isEmpty treats both as empty. Otherwise it returns the stored name, so callers can
     * display or concatenate it without a null check.
     */
    public String getUserVpnConfigName() {
        if (TextUtils.isEmpty(UserVpnConfigName)) {
            return "";
        }

        return UserVpnConfigName;
    }


}
