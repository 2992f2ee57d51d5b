/*
 * Paged list request narrowed by a MobileName string. The name is parcelled after the
 * BasePageReqInfo fields in writeToParcel, readFromParcel and the Parcel constructor alike.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BasePageReqInfo;

public class YunPhoneListReqInfo extends BasePageReqInfo implements Parcelable{
    public String MobileName;

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(MobileName);
    }

    /**
     * Reuses an existing instance. The base class consumes its page fields first, then MobileName
     * is read, matching the write order; a name written as null comes back null.
     */
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        MobileName = source.readString();
    }

    public YunPhoneListReqInfo() {
    }

    protected YunPhoneListReqInfo(Parcel in) {
        super(in);
        MobileName = in.readString();
    }

    public static final Creator<YunPhoneListReqInfo> CREATOR = new Creator<YunPhoneListReqInfo>() {
        @Override
        public YunPhoneListReqInfo createFromParcel(Parcel in) {
            return new YunPhoneListReqInfo(in);
        }

        @Override
        public YunPhoneListReqInfo[] newArray(int size) {
            return new YunPhoneListReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
