/*
 * Pairs a PageCode with the OpenUrl to load for it, parcelled as a long then a string.
 * writeToParcel, readFromParcel and the Parcel constructor keep that order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AppOpenPageUrlInfo implements Parcelable {
    /**
     * PageCode     //long   get    功能的页面编码
     */
    public long PageCode;
    public String OpenUrl;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(PageCode);
        dest.writeString(OpenUrl);
    }

    /**
     * Refills this instance in place rather than creating one, reading the long before the string
     * exactly as they were written.
     */
    public void readFromParcel(Parcel source) {
        PageCode = source.readLong();
        OpenUrl = source.readString();
    }

    public AppOpenPageUrlInfo() {
    }

    protected AppOpenPageUrlInfo(Parcel in) {
        PageCode = in.readLong();
        OpenUrl = in.readString();
    }

    public static final Creator<AppOpenPageUrlInfo> CREATOR = new Creator<AppOpenPageUrlInfo>() {
        @Override
        public AppOpenPageUrlInfo createFromParcel(Parcel in) {
            return new AppOpenPageUrlInfo(in);
        }

        @Override
        public AppOpenPageUrlInfo[] newArray(int size) {
            return new AppOpenPageUrlInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
