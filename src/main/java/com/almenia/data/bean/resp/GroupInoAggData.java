/*
 * Parcels a long ID, a Name string, an int DeviceCount and two lists of Long IDs. The lists use
 * the generic writeList and readList pair, which tags each element with its type instead of using
 * a CREATOR. Both readFromParcel and the Parcel constructor create empty ArrayLists first for
 * readList to fill.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupInoAggData implements Parcelable {

    public long ID;
    public String Name;
    public int DeviceCount;
    public List<Long> MobileDeviceIDs;
    public List<Long> DeviceOrderIDs;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ID);
        dest.writeString(this.Name);
        dest.writeInt(this.DeviceCount);
        // Each Long is written as a type tag plus its value, so the reader needs only a class
        // loader, not a CREATOR; a null list is written as a count of -1.
        dest.writeList(this.MobileDeviceIDs);
        dest.writeList(this.DeviceOrderIDs);
    }

    public void readFromParcel(Parcel source) {
        this.ID = source.readLong();
        this.Name = source.readString();
        this.DeviceCount = source.readInt();
        // readList appends into an existing list, so a new ArrayList is made first. A list written
        // as null is therefore read back empty, not null.
        this.MobileDeviceIDs = new ArrayList<Long>();
        source.readList(this.MobileDeviceIDs, Long.class.getClassLoader());
        this.DeviceOrderIDs = new ArrayList<Long>();
        source.readList(this.DeviceOrderIDs, Long.class.getClassLoader());
    }

    public GroupInoAggData() {
    }

    protected GroupInoAggData(Parcel in) {
        this.ID = in.readLong();
        this.Name = in.readString();
        this.DeviceCount = in.readInt();
        this.MobileDeviceIDs = new ArrayList<Long>();
        in.readList(this.MobileDeviceIDs, Long.class.getClassLoader());
        this.DeviceOrderIDs = new ArrayList<Long>();
        in.readList(this.DeviceOrderIDs, Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupInoAggData> CREATOR = new Parcelable.Creator<GroupInoAggData>() {
        @Override
        public GroupInoAggData createFromParcel(Parcel source) {
            return new GroupInoAggData(source);
        }

        @Override
        public GroupInoAggData[] newArray(int size) {
            return new GroupInoAggData[size];
        }
    };
}
