/*
 * Holds one authorization code record: the code and its device, its state, use by the current
 * user, expiry and cancellation times, and remaining or used days and hours. writeToParcel and the
 * Parcel constructor move all sixteen fields in the same order, and CREATOR exposes that
 * constructor. AuthorizationCodeManageResInfo nests one of these records in its own parcel.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorizationListBean implements Parcelable {
    /**
     * AuthorizationID      //long     授权码ID
     * MobiledeviceName     //string   设备备注名
     * AuthorizationCode    //string   授权码
     * DeviceOrderID        //long     设备ID
     * ModelID              //int      机型ID
     * AuthorizationType    //int      0=激活前，1=激活后
     * State                //int      状态：1=激活前，2=开机中，3=解绑，4=到期，5=关机中
     * UseUserName          //string   当前登录用户名
     * UseTime //long     当前用户开机时间
     * ExpirateTime         //long     到期时间
     * CancelTime           //long     解绑时间
     * RemainDays           //int      激活后的剩余天数
     * RemainHours          //int      激活后的剩余小时
     * UseUserID //long     当前登陆ID
     * Days //int -- (激活前的使用天数)
     * Hours //int -- (激活前的使用小时数)
     */

    public long AuthorizationID;
    public String MobiledeviceName;
    public String AuthorizationCode;
    public long DeviceOrderID;
    public int ModelID;
    public int AuthorizationType;
    public int State;
    public String UseUserName;
    public long UseTime;
    public long ExpirateTime;
    public long CancelTime;
    public int RemainDays;
    public int RemainHours;
    public long UseUserID;
    public int Days;
    public int Hours;


    /**
     * Leaves every numeric field at 0 and every string null until set.
     */
    public AuthorizationListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints and longs must keep their widths on both sides, since reading an int where a long was
     * written misaligns every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(AuthorizationID);
        dest.writeString(MobiledeviceName);
        dest.writeString(AuthorizationCode);
        dest.writeLong(DeviceOrderID);
        dest.writeInt(ModelID);
        dest.writeInt(AuthorizationType);
        dest.writeInt(State);
        dest.writeString(UseUserName);
        dest.writeLong(UseTime);
        dest.writeLong(ExpirateTime);
        dest.writeLong(CancelTime);
        dest.writeInt(RemainDays);
        dest.writeInt(RemainHours);
        dest.writeLong(UseUserID);
        dest.writeInt(Days);
        dest.writeInt(Hours);
    }

    /**
     * Must mirror writeToParcel field by field; a new field belongs at the same position in both.
     */
    protected AuthorizationListBean(Parcel in) {
        this.AuthorizationID = in.readLong();
        this.MobiledeviceName = in.readString();
        this.AuthorizationCode = in.readString();
        this.DeviceOrderID = in.readLong();
        this.ModelID = in.readInt();
        this.AuthorizationType = in.readInt();
        this.State = in.readInt();
        this.UseUserName = in.readString();
        this.UseTime = in.readLong();
        this.ExpirateTime = in.readLong();
        this.CancelTime = in.readLong();
        this.RemainDays = in.readInt();
        this.RemainHours = in.readInt();
        this.UseUserID = in.readLong();
        this.Days = in.readInt();
        this.Hours = in.readInt();
    }

    /**
     * Also reached by readParcelable in AuthorizationCodeManageResInfo, through the class name
     * that writeParcelable wrote.
     */
    public static final Creator<AuthorizationListBean> CREATOR = new Creator<AuthorizationListBean>() {
        @Override
        public AuthorizationListBean createFromParcel(Parcel source) {
            return new AuthorizationListBean(source);
        }

        @Override
        public AuthorizationListBean[] newArray(int size) {
            return new AuthorizationListBean[size];
        }
    };
}
