/*
 * Pairs a numeric id with a name and passes both through a Parcel, writing the int before the
 * string and reading them back in that order through CREATOR.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class LineConfigInfo implements Parcelable {

    public int Id;
    public String Name;

    public LineConfigInfo() {
    }

    protected LineConfigInfo(Parcel in) {
        Id = in.readInt();
        // A Name written as null by writeString reads back as null.
        Name = in.readString();
    }

    public static final Creator<LineConfigInfo> CREATOR = new Creator<LineConfigInfo>() {
        @Override
        public LineConfigInfo createFromParcel(Parcel in) {
            return new LineConfigInfo(in);
        }

        @Override
        public LineConfigInfo[] newArray(int size) {
            return new LineConfigInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
    }
}
