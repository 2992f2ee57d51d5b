/*
 * Parcels a list of GroupInfo entries as its only content. writeTypedList writes the count and
 * then each element's own fields without class names. createTypedArrayList rebuilds them with
 * GroupInfo.CREATOR, so the element type must match on both sides.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.GroupInfo;

import java.util.List;

public class DeviceGroupListResponse implements Parcelable {

    public List<GroupInfo> GroupDatas;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.GroupDatas);
    }

    public void readFromParcel(Parcel source) {
        this.GroupDatas = source.createTypedArrayList(GroupInfo.CREATOR);
    }

    public DeviceGroupListResponse() {
    }

    protected DeviceGroupListResponse(Parcel in) {
        // A list written as null comes back as null, not as an empty list.
        this.GroupDatas = in.createTypedArrayList(GroupInfo.CREATOR);
    }

    public static final Parcelable.Creator<DeviceGroupListResponse> CREATOR = new Parcelable.Creator<DeviceGroupListResponse>() {
        @Override
        public DeviceGroupListResponse createFromParcel(Parcel source) {
            return new DeviceGroupListResponse(source);
        }

        @Override
        public DeviceGroupListResponse[] newArray(int size) {
            return new DeviceGroupListResponse[size];
        }
    };
}
