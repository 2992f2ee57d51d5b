/*
 * Describes one domain entry as four strings (key, Domain, SLD, Protocol) and makes it a
 * Parcelable, so DomainInfo can nest it.
 */
package com.evtedex.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DomainItemInfo implements Parcelable {
    public String key;
    public String Domain;
    public String SLD;
    public String Protocol;

    public DomainItemInfo() {
    }

    /**
     * The four strings are read in the same order writeToParcel writes them: key, Domain, SLD,
     * Protocol.
     */
    protected DomainItemInfo(Parcel in) {
        this.key = in.readString();
        Domain = in.readString();
        SLD = in.readString();
        Protocol = in.readString();
    }

    public static final Creator<DomainItemInfo> CREATOR = new Creator<DomainItemInfo>() {
        @Override
        public DomainItemInfo createFromParcel(Parcel in) {
            return new DomainItemInfo(in);
        }

        @Override
        public DomainItemInfo[] newArray(int size) {
            return new DomainItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns null for it, so unset fields survive
        // the round trip.
        dest.writeString(key);
        dest.writeString(Domain);
        dest.writeString(SLD);
        dest.writeString(Protocol);
    }
}
