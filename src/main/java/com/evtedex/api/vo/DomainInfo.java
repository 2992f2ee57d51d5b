/*
 * Holds a default domain entry plus a list of special domain entries and moves them between
 * Android components as a Parcelable.
 */
package com.evtedex.api.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DomainInfo implements Parcelable {
    public DomainItemInfo DefaultSet;
    public List<DomainItemInfo> SpecialSet;

    public DomainInfo() {
    }

    public DomainInfo(DomainItemInfo defaultSet) {
        DefaultSet = defaultSet;
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them, first DefaultSet and then
     * SpecialSet; changing one side without the other corrupts the data.
     */
    protected DomainInfo(Parcel in) {
        DefaultSet = in.readParcelable(DomainItemInfo.class.getClassLoader());
        SpecialSet = in.createTypedArrayList(DomainItemInfo.CREATOR);
    }

    public static final Creator<DomainInfo> CREATOR = new Creator<DomainInfo>() {
        @Override
        public DomainInfo createFromParcel(Parcel in) {
            return new DomainInfo(in);
        }

        @Override
        public DomainInfo[] newArray(int size) {
            return new DomainInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(DefaultSet, flags);
        // A null SpecialSet is written as a count of -1, and createTypedArrayList turns that back
        // into null, not an empty list.
        dest.writeTypedList(SpecialSet);
    }
}
