/*
 * Adds one authorization code string to the base user request and parcels it after the parent's
 * fields. writeToParcel, readFromParcel and the Parcel constructor all handle the parent first and
 * the code string last.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

public class ActivateAuthorizationCodeReqInfo extends BaseUserReqInfo {
    public String AuthorizationCode;

    public ActivateAuthorizationCodeReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(AuthorizationCode);
    }

    /**
     * Refills this instance in place. It depends on the parent's readFromParcel consuming exactly
     * what the parent's writeToParcel produced, so the string that follows lines up.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        AuthorizationCode = source.readString();
    }

    protected ActivateAuthorizationCodeReqInfo(Parcel in) {
        super(in);
        // readString returns null when a null code was written, so AuthorizationCode can come back
        // null.
        AuthorizationCode = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivateAuthorizationCodeReqInfo> CREATOR = new Creator<ActivateAuthorizationCodeReqInfo>() {
        @Override
        public ActivateAuthorizationCodeReqInfo createFromParcel(Parcel in) {
            return new ActivateAuthorizationCodeReqInfo(in);
        }

        @Override
        public ActivateAuthorizationCodeReqInfo[] newArray(int size) {
            return new ActivateAuthorizationCodeReqInfo[size];
        }
    };
}
