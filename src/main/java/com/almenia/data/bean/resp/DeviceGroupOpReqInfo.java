/*
 * Adds an int Op, a long GroupID and a GroupName string to the BaseUserReqInfo fields. Every
 * encode and decode path handles the parent's portion first and these three afterwards, so the
 * Parcel layout is the parent data followed by Op, GroupID and GroupName.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

/**
 * @Description java类作用描述：分组信息操作
 */
public class DeviceGroupOpReqInfo extends BaseUserReqInfo {

    public int Op;
    public long GroupID;
    public String GroupName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call must stay first, because the Parcel constructor calls super(in) before reading
        // Op; writing the parent later would misalign every value.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.Op);
        dest.writeLong(this.GroupID);
        dest.writeString(this.GroupName);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.Op = source.readInt();
        this.GroupID = source.readLong();
        this.GroupName = source.readString();
    }

    public DeviceGroupOpReqInfo() {
    }

    protected DeviceGroupOpReqInfo(Parcel in) {
        // Consumes exactly what super.writeToParcel produced, leaving the read position at Op.
        super(in);
        this.Op = in.readInt();
        this.GroupID = in.readLong();
        this.GroupName = in.readString();
    }

    public static final Parcelable.Creator<DeviceGroupOpReqInfo> CREATOR = new Parcelable.Creator<DeviceGroupOpReqInfo>() {
        @Override
        public DeviceGroupOpReqInfo createFromParcel(Parcel source) {
            return new DeviceGroupOpReqInfo(source);
        }

        @Override
        public DeviceGroupOpReqInfo[] newArray(int size) {
            return new DeviceGroupOpReqInfo[size];
        }
    };
}
