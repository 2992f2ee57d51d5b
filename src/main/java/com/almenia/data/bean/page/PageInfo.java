/*
 * Carries paging state and flattens it into a Parcel as four ints followed by a boolean stored as
 * one byte. A fresh instance starts at page index 1 with 10 items per page. The Parcel constructor
 * and readFromParcel both mirror writeToParcel field for field.
 */
package com.almenia.data.bean.page;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfo implements Parcelable {

    public int pc;
    //第几页
    public int pi = 1;
    //每页多少
    public int ps = 10;
    public int dc;
    //是否是最后一页
    public boolean ilp;

    public PageInfo() {
    }

    protected PageInfo(Parcel in) {
        pc = in.readInt();
        pi = in.readInt();
        ps = in.readInt();
        dc = in.readInt();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        ilp = in.readByte() != 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pc);
        dest.writeInt(pi);
        dest.writeInt(ps);
        dest.writeInt(dc);
        dest.writeByte((byte) (ilp ? 1 : 0));
    }

    /**
     * Overwrites every field of this instance from the parcel, so the starting values of pi and ps
     * are replaced by whatever was written.
     */
    public void readFromParcel(Parcel source) {
        pc = source.readInt();
        pi = source.readInt();
        ps = source.readInt();
        dc = source.readInt();
        ilp = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
