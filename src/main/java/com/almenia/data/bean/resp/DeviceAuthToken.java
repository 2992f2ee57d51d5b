/*
 * Parcels an access token string followed by two longs, ExpireTime and ExpireCountDown. The Parcel
 * constructor used by CREATOR and readFromParcel decode the identical sequence, so adding a field
 * means changing all three methods together.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceAuthToken implements Parcelable {

    public String AccessToken;

    public long ExpireTime;
    public long ExpireCountDown;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AccessToken);
        // Both values are longs, so swapping these two writes without swapping the reads would not
        // fail; it would silently exchange the values.
        dest.writeLong(this.ExpireTime);
        dest.writeLong(this.ExpireCountDown);
    }

    public void readFromParcel(Parcel source) {
        this.AccessToken = source.readString();
        this.ExpireTime = source.readLong();
        this.ExpireCountDown = source.readLong();
    }

    public DeviceAuthToken() {
    }

    protected DeviceAuthToken(Parcel in) {
        this.AccessToken = in.readString();
        this.ExpireTime = in.readLong();
        this.ExpireCountDown = in.readLong();
    }

    public static final Parcelable.Creator<DeviceAuthToken> CREATOR = new Parcelable.Creator<DeviceAuthToken>() {
        @Override
        public DeviceAuthToken createFromParcel(Parcel source) {
            return new DeviceAuthToken(source);
        }

        @Override
        public DeviceAuthToken[] newArray(int size) {
            return new DeviceAuthToken[size];
        }
    };
}
