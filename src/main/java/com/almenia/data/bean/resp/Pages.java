/*
 * Holds the paging state of a list response and copies it field by field into and out of an
 * Android Parcel. The four ints go first in declared order, then IsLastPage, and both the
 * constructor and readFromParcel read them back in exactly that order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class Pages implements Parcelable {

    public int PageCount;

    public int CurrentPage;//当前页数

    /**
     * 当前页数据量
     */
    public int PageSize;
    public int DataCount;
    public boolean IsLastPage;

    public Pages() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.PageCount);
        dest.writeInt(this.CurrentPage);
        dest.writeInt(this.PageSize);
        dest.writeInt(this.DataCount);
        // The flag is stored as one byte, 1 for true and 0 for false, and the readers treat any
        // nonzero byte as true.
        dest.writeByte(this.IsLastPage ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance rather than creating one, reading the same four ints and byte
     * that writeToParcel wrote.
     */
    public void readFromParcel(Parcel source) {
        this.PageCount = source.readInt();
        this.CurrentPage = source.readInt();
        this.PageSize = source.readInt();
        this.DataCount = source.readInt();
        this.IsLastPage = source.readByte() != 0;
    }

    protected Pages(Parcel in) {
        this.PageCount = in.readInt();
        this.CurrentPage = in.readInt();
        this.PageSize = in.readInt();
        this.DataCount = in.readInt();
        this.IsLastPage = in.readByte() != 0;
    }

    public static final Creator<Pages> CREATOR = new Creator<Pages>() {
        @Override
        public Pages createFromParcel(Parcel source) {
            return new Pages(source);
        }

        @Override
        public Pages[] newArray(int size) {
            return new Pages[size];
        }
    };
}
