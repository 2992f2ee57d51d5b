/*
 * Parcels a list of AuthorizationListBean entries and then a Pages object. The list goes through
 * writeTypedList and AuthorizationListBean.CREATOR without class names. Page goes through
 * writeParcelable, which records its class name and is resolved with the Pages class loader on
 * reading.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetAuthorizationListRespInfo implements Parcelable {

    public List<AuthorizationListBean> AuthorizationList;
    public Pages Page;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.AuthorizationList);
        // Page comes after the list, so decoding must consume the whole list before reading it;
        // both decoders follow this order.
        dest.writeParcelable(this.Page, flags);
    }

    public void readFromParcel(Parcel source) {
        this.AuthorizationList = source.createTypedArrayList(AuthorizationListBean.CREATOR);
        this.Page = source.readParcelable(Pages.class.getClassLoader());
    }

    public GetAuthorizationListRespInfo() {
    }

    protected GetAuthorizationListRespInfo(Parcel in) {
        this.AuthorizationList = in.createTypedArrayList(AuthorizationListBean.CREATOR);
        this.Page = in.readParcelable(Pages.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetAuthorizationListRespInfo> CREATOR = new Parcelable.Creator<GetAuthorizationListRespInfo>() {
        @Override
        public GetAuthorizationListRespInfo createFromParcel(Parcel source) {
            return new GetAuthorizationListRespInfo(source);
        }

        @Override
        public GetAuthorizationListRespInfo[] newArray(int size) {
            return new GetAuthorizationListRespInfo[size];
        }
    };
}
