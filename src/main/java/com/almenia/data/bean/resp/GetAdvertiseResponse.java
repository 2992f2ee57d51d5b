/*
 * Parcels a list of AdInfo items as its only content. writeTypedList stores the count and each
 * item's fields. createTypedArrayList uses AdInfo.CREATOR to rebuild them, in the Parcel
 * constructor and in readFromParcel alike.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetAdvertiseResponse implements Parcelable {

    public List<AdInfo> AdList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.AdList);
    }

    public void readFromParcel(Parcel source) {
        // Replaces AdList with a new list rather than appending to it; a list written as null
        // comes back as null.
        this.AdList = source.createTypedArrayList(AdInfo.CREATOR);
    }

    public GetAdvertiseResponse() {
    }

    protected GetAdvertiseResponse(Parcel in) {
        this.AdList = in.createTypedArrayList(AdInfo.CREATOR);
    }

    public static final Parcelable.Creator<GetAdvertiseResponse> CREATOR = new Parcelable.Creator<GetAdvertiseResponse>() {
        @Override
        public GetAdvertiseResponse createFromParcel(Parcel source) {
            return new GetAdvertiseResponse(source);
        }

        @Override
        public GetAdvertiseResponse[] newArray(int size) {
            return new GetAdvertiseResponse[size];
        }
    };
}
