/*
 * Wraps one page of the cloud phone list: the UserMobileDevice entries, a Pages record, a
 * GroupInoAggData list and ShowCount, and moves them through an Android Parcel. The parcel order
 * is UserPhones, Page, GroupDevices, ShowCount, which is not the declaration order. writeToParcel,
 * readFromParcel and the constructor all depend on that order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class YunPhoneListResponse implements Parcelable {


    /*
     * 看板数据走汇总接口,错误次数，审核未返回，已领取，免费领取，离线，到期，已过期，未授权，备份中，升级中，新增，重启中，投屏中
     */
    public List<GroupInoAggData> GroupDevices;
    public Pages Page;

    /**
     * 状态的个数
     */
    public int ShowCount;

    /**
     * 云手机列表
     */
    public List<UserMobileDevice> UserPhones;

    public YunPhoneListResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel, so the UserMobileDevice format is nested inside this one. A null list
        // comes back as null from createTypedArrayList.
        dest.writeTypedList(this.UserPhones);
        dest.writeParcelable(this.Page, flags);
        dest.writeTypedList(this.GroupDevices);
        dest.writeInt(this.ShowCount);
    }

    public void readFromParcel(Parcel source) {
        this.UserPhones = source.createTypedArrayList(UserMobileDevice.CREATOR);
        this.Page = source.readParcelable(Pages.class.getClassLoader());
        this.GroupDevices = source.createTypedArrayList(GroupInoAggData.CREATOR);
        this.ShowCount = source.readInt();
    }

    protected YunPhoneListResponse(Parcel in) {
        this.UserPhones = in.createTypedArrayList(UserMobileDevice.CREATOR);
        this.Page = in.readParcelable(Pages.class.getClassLoader());
        this.GroupDevices = in.createTypedArrayList(GroupInoAggData.CREATOR);
        this.ShowCount = in.readInt();
    }

    public static final Creator<YunPhoneListResponse> CREATOR = new Creator<YunPhoneListResponse>() {
        @Override
        public YunPhoneListResponse createFromParcel(Parcel source) {
            return new YunPhoneListResponse(source);
        }

        @Override
        public YunPhoneListResponse[] newArray(int size) {
            return new YunPhoneListResponse[size];
        }
    };
}
