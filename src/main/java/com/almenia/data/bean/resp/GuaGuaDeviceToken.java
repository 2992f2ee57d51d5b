/*
 * Carries an access token and two expiry values across a Parcel. writeToParcel emits a string, a
 * long and an int, and the constructor used by CREATOR reads them back in that order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class GuaGuaDeviceToken implements Parcelable {

    public String AccessToken;
    public long ExpireTime;
    public int ExpireCountDown;

    protected GuaGuaDeviceToken(Parcel in) {
        AccessToken = in.readString();
        ExpireTime = in.readLong();
        // ExpireCountDown is an int here, while the connect response keeps its count-down as a
        // long, so this read must stay readInt to match the writeInt below.
        ExpireCountDown = in.readInt();
    }

    public GuaGuaDeviceToken(){

    }

    public static final Creator<GuaGuaDeviceToken> CREATOR = new Creator<GuaGuaDeviceToken>() {
        @Override
        public GuaGuaDeviceToken createFromParcel(Parcel in) {
            return new GuaGuaDeviceToken(in);
        }

        @Override
        public GuaGuaDeviceToken[] newArray(int size) {
            return new GuaGuaDeviceToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AccessToken);
        dest.writeLong(ExpireTime);
        dest.writeInt(ExpireCountDown);
    }
}
