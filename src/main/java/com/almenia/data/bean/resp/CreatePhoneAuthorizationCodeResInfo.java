/*
 * Wraps a single AuthorizationCode string for Parcel transport. The whole encoding is that one
 * string, so writeToParcel, readFromParcel and the Parcel constructor stay symmetric with one call
 * each.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class CreatePhoneAuthorizationCodeResInfo implements Parcelable {

    public String AuthorizationCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AuthorizationCode);
    }

    /**
     * Refills an existing instance in place instead of allocating a new one; a code written as
     * null is read back as null.
     */
    public void readFromParcel(Parcel source) {
        this.AuthorizationCode = source.readString();
    }

    public CreatePhoneAuthorizationCodeResInfo() {
    }

    protected CreatePhoneAuthorizationCodeResInfo(Parcel in) {
        this.AuthorizationCode = in.readString();
    }

    public static final Parcelable.Creator<CreatePhoneAuthorizationCodeResInfo> CREATOR = new Parcelable.Creator<CreatePhoneAuthorizationCodeResInfo>() {
        @Override
        public CreatePhoneAuthorizationCodeResInfo createFromParcel(Parcel source) {
            return new CreatePhoneAuthorizationCodeResInfo(source);
        }

        @Override
        public CreatePhoneAuthorizationCodeResInfo[] newArray(int size) {
            return new CreatePhoneAuthorizationCodeResInfo[size];
        }
    };
}
