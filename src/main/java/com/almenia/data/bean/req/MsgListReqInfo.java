/*
 * Paged request that appends one int, MsgType, after whatever BasePageReqInfo parcels. The write,
 * the in-place read and the Parcel constructor all place it last.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BasePageReqInfo;

public class MsgListReqInfo extends BasePageReqInfo {
    public int MsgType;

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(MsgType);
    }

    /**
     * Super must run first so the page fields are consumed before MsgType is read from the
     * position where it was written.
     */
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        MsgType = source.readInt();
    }

    public MsgListReqInfo() {
    }

    protected MsgListReqInfo(Parcel in) {
        super(in);
        MsgType = in.readInt();
    }

    public static final Parcelable.Creator<MsgListReqInfo> CREATOR = new Parcelable.Creator<MsgListReqInfo>() {
        @Override
        public MsgListReqInfo createFromParcel(Parcel in) {
            return new MsgListReqInfo(in);
        }

        @Override
        public MsgListReqInfo[] newArray(int size) {
            return new MsgListReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
