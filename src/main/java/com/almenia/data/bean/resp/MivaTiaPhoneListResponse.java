/*
 * Bundles a page of user devices, paging data, grouped devices and a display count for parceling.
 * writeToParcel writes two typed lists around a nested Parcelable and then an int. The Parcel
 * constructor and readFromParcel both read them in that order using the element types' CREATORs.
 * Lists written as null come back as null, not as empty lists.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MivaTiaPhoneListResponse implements Parcelable {

    public List<GuaGuaUserMobileDevice> UserPhones;
    public Pages Page;
    public List<GroupInoAggData> GroupDevices;
    public int ShowCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element's own writeToParcel runs here, so the nested device record is flattened
        // inside every list entry.
        dest.writeTypedList(UserPhones);
        dest.writeParcelable(Page, flags);
        dest.writeTypedList(GroupDevices);
        dest.writeInt(ShowCount);
    }

    /**
     * Refills this instance from source. It repeats the constructor's reads, so both must change
     * together when a field is added.
     */
    public void readFromParcel(Parcel source) {
        this.UserPhones = source.createTypedArrayList(GuaGuaUserMobileDevice.CREATOR);
        this.Page = source.readParcelable(Pages.class.getClassLoader());
        this.GroupDevices = source.createTypedArrayList(GroupInoAggData.CREATOR);
        this.ShowCount = source.readInt();
    }

    public MivaTiaPhoneListResponse() {
    }

    protected MivaTiaPhoneListResponse(Parcel in) {
        this.UserPhones = in.createTypedArrayList(GuaGuaUserMobileDevice.CREATOR);
        this.Page = in.readParcelable(Pages.class.getClassLoader());
        this.GroupDevices = in.createTypedArrayList(GroupInoAggData.CREATOR);
        this.ShowCount = in.readInt();
    }

    public static final Creator<MivaTiaPhoneListResponse> CREATOR = new Creator<MivaTiaPhoneListResponse>() {
        @Override
        public MivaTiaPhoneListResponse createFromParcel(Parcel source) {
            return new MivaTiaPhoneListResponse(source);
        }

        @Override
        public MivaTiaPhoneListResponse[] newArray(int size) {
            return new MivaTiaPhoneListResponse[size];
        }
    };
}
