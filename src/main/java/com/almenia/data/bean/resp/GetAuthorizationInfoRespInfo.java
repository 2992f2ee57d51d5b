/*
 * Parcels a single nested AuthorizationListBean. writeParcelable stores the object's class name
 * before its fields, so readParcelable can locate that class through the given class loader and
 * use its CREATOR. A null value is written as a null name and comes back as null.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAuthorizationInfoRespInfo implements Parcelable {

    public AuthorizationListBean AuthorizationInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.AuthorizationInfo, flags);
    }

    public void readFromParcel(Parcel source) {
        // The bean's own class loader is passed so the app class can be resolved when reading.
        this.AuthorizationInfo = source.readParcelable(AuthorizationListBean.class.getClassLoader());
    }

    public GetAuthorizationInfoRespInfo() {
    }

    protected GetAuthorizationInfoRespInfo(Parcel in) {
        this.AuthorizationInfo = in.readParcelable(AuthorizationListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetAuthorizationInfoRespInfo> CREATOR = new Parcelable.Creator<GetAuthorizationInfoRespInfo>() {
        @Override
        public GetAuthorizationInfoRespInfo createFromParcel(Parcel source) {
            return new GetAuthorizationInfoRespInfo(source);
        }

        @Override
        public GetAuthorizationInfoRespInfo[] newArray(int size) {
            return new GetAuthorizationInfoRespInfo[size];
        }
    };
}
