/*
 * Expandable list entry pairing a GroupInfo with the devices inside it, plus open and selected
 * flags for the UI. Fields are parceled as group, device list, isOpen, isSelect, and
 * readFromParcel and the Parcel constructor must mirror that order.
 */
package com.almenia.data.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.util.List;

/**
 * des  : 实体布局
 **/
public class GroupManagerListBean implements Parcelable {
    //分组信息
    public GroupInfo groupInfo;
    //分组下的设备信息列表
    public List<GuaGuaUserMobileDevice> userMobileDeviceList;
    //分组是否展开
    public boolean isOpen;
    //分组是否选中
    public boolean isSelect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name with the data, so readParcelable needs a class
        // loader that can find GroupInfo. A null group is written as a marker and read back as
        // null.
        dest.writeParcelable(this.groupInfo, flags);
        // Writes a count and then each element through its own writeToParcel. A null list is
        // written as -1 and createTypedArrayList returns null for it, so null and empty stay
        // distinct.
        dest.writeTypedList(this.userMobileDeviceList);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.groupInfo = source.readParcelable(GroupInfo.class.getClassLoader());
        this.userMobileDeviceList = source.createTypedArrayList(GuaGuaUserMobileDevice.CREATOR);
        this.isOpen = source.readByte() != 0;
        this.isSelect = source.readByte() != 0;
    }

    public GroupManagerListBean() {
    }

    protected GroupManagerListBean(Parcel in) {
        this.groupInfo = in.readParcelable(GroupInfo.class.getClassLoader());
        this.userMobileDeviceList = in.createTypedArrayList(GuaGuaUserMobileDevice.CREATOR);
        this.isOpen = in.readByte() != 0;
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GroupManagerListBean> CREATOR = new Parcelable.Creator<GroupManagerListBean>() {
        @Override
        public GroupManagerListBean createFromParcel(Parcel source) {
            return new GroupManagerListBean(source);
        }

        @Override
        public GroupManagerListBean[] newArray(int size) {
            return new GroupManagerListBean[size];
        }
    };
}
