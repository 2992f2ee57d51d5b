package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BasePageReqInfo;

//获取设备群组列表
public class DeviceGroupListReqInfo extends BasePageReqInfo implements Parcelable {


    /**
     * -1 全部 0 无分组
     */
    public long GroupID;
    /**
     * 云机型号 0全部 1手机 2 家居 3车机
     */
    public long ModelID;

    /**
     * Both ids default to 0; by the field comments that means no group and all models.
     */
    public DeviceGroupListReqInfo() {
    }

    /**
     * The parent's user and paging fields first, then GroupID and ModelID.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(GroupID);
        dest.writeLong(ModelID);

    }

    /**
     * Reads in write order: the parent's fields, GroupID, then ModelID.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        GroupID = source.readLong();
        ModelID = source.readLong();
    }

    /**
     * super(in) first, to match the write side.
     */
    protected DeviceGroupListReqInfo(Parcel in) {
        super(in);
        GroupID = in.readLong();
        ModelID = in.readLong();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceGroupListReqInfo> CREATOR = new Creator<DeviceGroupListReqInfo>() {
        @Override
        public DeviceGroupListReqInfo createFromParcel(Parcel in) {
            return new DeviceGroupListReqInfo(in);
        }

        @Override
        public DeviceGroupListReqInfo[] newArray(int size) {
            return new DeviceGroupListReqInfo[size];
        }
    };
}
