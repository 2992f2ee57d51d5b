/*
 * Holds two lists of device IDs plus a target and a source group ID. They are parcelled after the
 * base request fields, in the order ToGroupID, MobileDeviceIDs, DeviceOrderIDs, FromGroupID.
 * writeToParcel, readFromParcel and the Parcel constructor all follow that order, so a field added
 * to one of them has to go into all three at the same position.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

import java.util.ArrayList;
import java.util.List;

public class MoverOtherGroupReqInfo extends BaseUserReqInfo{
    /**
     * 设备列表
     */
    public List<Long> MobileDeviceIDs;
    /**
     * Second ID list; parcelled right after MobileDeviceIDs and read back with the same Long class
     * loader.
     */
    public List<Long> DeviceOrderIDs;
    /**
     * 目标组ID
     */
    public long ToGroupID;
    /**
     * 当前分组id
     */
    public long FromGroupID;



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(ToGroupID);
        dest.writeList(MobileDeviceIDs);
        dest.writeList(DeviceOrderIDs);
        dest.writeLong(FromGroupID);

    }

    /**
     * Refills an existing instance. Both lists are replaced with new ArrayLists instead of being
     * appended to, so a reused object does not keep IDs from an earlier read.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        ToGroupID = source.readLong();
        MobileDeviceIDs = new ArrayList<>();
        source.readList(MobileDeviceIDs, Long.class.getClassLoader());
        DeviceOrderIDs = new ArrayList<>();
        source.readList(DeviceOrderIDs, Long.class.getClassLoader());
        FromGroupID = source.readLong();
    }

    public MoverOtherGroupReqInfo() {
    }

    protected MoverOtherGroupReqInfo(Parcel in) {
        super(in);
        ToGroupID = in.readLong();
        MobileDeviceIDs = new ArrayList<>();
        in.readList(MobileDeviceIDs, Long.class.getClassLoader());
        DeviceOrderIDs = new ArrayList<>();
        in.readList(DeviceOrderIDs, Long.class.getClassLoader());
        FromGroupID = in.readLong();
    }

    /**
     * Goes through the protected constructor, which repeats readFromParcel's read sequence step
     * for step.
     */
    public static final Parcelable.Creator<MoverOtherGroupReqInfo> CREATOR = new Parcelable.Creator<MoverOtherGroupReqInfo>() {
        @Override
        public MoverOtherGroupReqInfo createFromParcel(Parcel in) {
            return new MoverOtherGroupReqInfo(in);
        }

        @Override
        public MoverOtherGroupReqInfo[] newArray(int size) {
            return new MoverOtherGroupReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
