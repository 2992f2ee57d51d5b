/*
 * Wraps a single AuthorizationListBean so it can travel inside a Parcel as a nested Parcelable.
 * Writing and both read paths handle only that one field.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorizationCodeManageResInfo implements Parcelable {
    public AuthorizationListBean AuthorizationInfo;

    /**
     * writeParcelable records the class name ahead of the bean's own fields, which is how the
     * reading side finds AuthorizationListBean's CREATOR.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.AuthorizationInfo, flags);
    }

    public void readFromParcel(Parcel source) {
        this.AuthorizationInfo = source.readParcelable(AuthorizationListBean.class.getClassLoader());
    }

    public AuthorizationCodeManageResInfo() {
    }

    /**
     * Passes AuthorizationListBean's class loader so the nested CREATOR can be resolved.
     */
    protected AuthorizationCodeManageResInfo(Parcel in) {
        this.AuthorizationInfo = in.readParcelable(AuthorizationListBean.class.getClassLoader());
    }

    public static final Creator<AuthorizationCodeManageResInfo> CREATOR = new Creator<AuthorizationCodeManageResInfo>() {
        @Override
        public AuthorizationCodeManageResInfo createFromParcel(Parcel source) {
            return new AuthorizationCodeManageResInfo(source);
        }

        @Override
        public AuthorizationCodeManageResInfo[] newArray(int size) {
            return new AuthorizationCodeManageResInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
