/*
 * Parcels a list of MobileDeviceToken entries as its only content. It uses writeTypedList on the
 * way out and createTypedArrayList with MobileDeviceToken.CREATOR on the way back, in both
 * readFromParcel and the Parcel constructor.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetTokensResponse implements Parcelable {

    public List<MobileDeviceToken> MobileDeviceTokens;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.MobileDeviceTokens);
    }

    public void readFromParcel(Parcel source) {
        // Assigns a freshly built list, so prior contents are discarded; a list written as null is
        // restored as null.
        this.MobileDeviceTokens = source.createTypedArrayList(MobileDeviceToken.CREATOR);
    }

    public GetTokensResponse() {
    }

    protected GetTokensResponse(Parcel in) {
        this.MobileDeviceTokens = in.createTypedArrayList(MobileDeviceToken.CREATOR);
    }

    public static final Parcelable.Creator<GetTokensResponse> CREATOR = new Parcelable.Creator<GetTokensResponse>() {
        @Override
        public GetTokensResponse createFromParcel(Parcel source) {
            return new GetTokensResponse(source);
        }

        @Override
        public GetTokensResponse[] newArray(int size) {
            return new GetTokensResponse[size];
        }
    };
}
