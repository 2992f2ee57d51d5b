/*
 * Parcels an expiry timestamp followed by a list of DeviceSystemImageListBean entries. The list is
 * nested with writeTypedList, so each element is encoded by its own writeToParcel and decoded with
 * DeviceSystemImageListBean.CREATOR.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceSystemInfoBean implements Parcelable {

    public long DeviceSystemExpireTime;//已安装的镜像的到期时间
    public List<DeviceSystemImageListBean> DeviceSystemImageList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.DeviceSystemExpireTime);
        // The list follows the long, so readers take the 8-byte value first. A null list is marked
        // with a count of -1 and is read back as null.
        dest.writeTypedList(this.DeviceSystemImageList);
    }

    public void readFromParcel(Parcel source) {
        this.DeviceSystemExpireTime = source.readLong();
        this.DeviceSystemImageList = source.createTypedArrayList(DeviceSystemImageListBean.CREATOR);
    }

    public DeviceSystemInfoBean() {
    }

    protected DeviceSystemInfoBean(Parcel in) {
        this.DeviceSystemExpireTime = in.readLong();
        this.DeviceSystemImageList = in.createTypedArrayList(DeviceSystemImageListBean.CREATOR);
    }

    public static final Parcelable.Creator<DeviceSystemInfoBean> CREATOR = new Parcelable.Creator<DeviceSystemInfoBean>() {
        @Override
        public DeviceSystemInfoBean createFromParcel(Parcel source) {
            return new DeviceSystemInfoBean(source);
        }

        @Override
        public DeviceSystemInfoBean[] newArray(int size) {
            return new DeviceSystemInfoBean[size];
        }
    };
}
