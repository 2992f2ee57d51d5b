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
     * Only GroupID and ModelID are written; the parent's paging fields are not passed through the
     * parcel here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(GroupID);
        dest.writeLong(ModelID);

    }

    /**
     * Reads the two longs in write order: GroupID, then ModelID.
     */
    @Override
    public void readFromParcel(Parcel source) {
        GroupID = source.readLong();
        ModelID = source.readLong();
    }

    /**
     * No super(in) call, which matches the write side that skips the parent fields.
     */
    protected DeviceGroupListReqInfo(Parcel in) {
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
