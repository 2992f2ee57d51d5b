/*
 * Holds a list of GroupInfo entries and moves it through a Parcel as a single typed list. The
 * Parcel constructor and readFromParcel both rebuild the list with GroupInfo.CREATOR, so each
 * entry is reconstructed by GroupInfo's own Parcel code.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.GroupInfo;

import java.util.List;

//获取设备群组列表
public class DeviceGroupListResponse implements Parcelable {

    public List<GroupInfo> GroupDatas;

    public DeviceGroupListResponse() {
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(GroupDatas);
    }

    public void readFromParcel(Parcel source) {
        // Replaces the list with a new one. A null list written by writeTypedList reads back as
        // null, not as an empty list.
        GroupDatas = source.createTypedArrayList(GroupInfo.CREATOR);
    }

    protected DeviceGroupListResponse(Parcel in) {
        GroupDatas = in.createTypedArrayList(GroupInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceGroupListResponse> CREATOR = new Creator<DeviceGroupListResponse>() {
        @Override
        public DeviceGroupListResponse createFromParcel(Parcel in) {
            return new DeviceGroupListResponse(in);
        }

        @Override
        public DeviceGroupListResponse[] newArray(int size) {
            return new DeviceGroupListResponse[size];
        }
    };
}
