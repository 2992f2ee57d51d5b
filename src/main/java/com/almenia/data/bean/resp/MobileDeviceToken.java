/*
 * Pairs an order id with a nested auth token and parcels them, writing the long first and then the
 * token as a self-describing Parcelable. The constructor used by CREATOR and readFromParcel both
 * read in that order; readFromParcel refills an existing instance.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileDeviceToken implements Parcelable {

    public long DeviceOrderID;
    /**
     * The field has the same name as its type. In DeviceAuthToken.class the name still resolves as
     * a type, so readParcelable below gets the token class's loader.
     */
    public DeviceAuthToken DeviceAuthToken;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(DeviceOrderID);
        dest.writeParcelable(DeviceAuthToken, flags);
    }

    public void readFromParcel(Parcel source) {
        this.DeviceOrderID = source.readLong();
        this.DeviceAuthToken = source.readParcelable(DeviceAuthToken.class.getClassLoader());
    }

    public MobileDeviceToken(){

    }

    protected MobileDeviceToken(Parcel in) {
        DeviceOrderID = in.readLong();
        DeviceAuthToken = in.readParcelable(DeviceAuthToken.class.getClassLoader());
    }

    public static final Creator<MobileDeviceToken> CREATOR = new Creator<MobileDeviceToken>() {
        @Override
        public MobileDeviceToken createFromParcel(Parcel in) {
            return new MobileDeviceToken(in);
        }

        @Override
        public MobileDeviceToken[] newArray(int size) {
            return new MobileDeviceToken[size];
        }
    };
}
