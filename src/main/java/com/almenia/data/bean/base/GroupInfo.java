/*
 * Group row for a list: id, name, device count and a selection flag. writeToParcel, readFromParcel
 * and the Parcel constructor all move these through a Parcel in that one fixed order.
 */
package com.almenia.data.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des  :  分组信息  无云列表用
 **/
public class GroupInfo implements Parcelable {
    //分组id
    public long ID;
    //分组名
    public String Name;
    //分组设备数量
    public int DeviceCount;

    //是否被选中
    public boolean isSelect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ID);
        dest.writeString(this.Name);
        dest.writeInt(this.DeviceCount);
        // The selection flag travels as one byte, 1 for true and 0 for false. Readers take any
        // non-zero byte as true, so the UI selection survives parceling.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.ID = source.readLong();
        this.Name = source.readString();
        this.DeviceCount = source.readInt();
        this.isSelect = source.readByte() != 0;
    }

    public GroupInfo() {
    }

    protected GroupInfo(Parcel in) {
        this.ID = in.readLong();
        this.Name = in.readString();
        this.DeviceCount = in.readInt();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
