/*
 * Carries one page of message results, a list of MsgInfo plus a Pages paging record, and moves it
 * through an Android Parcel. writeToParcel, readFromParcel and the Parcel constructor all handle
 * the list first and the page second, and all three must keep that order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MsgListRespInfo implements Parcelable {

    public List<MsgInfo> MsgData;
    public Pages Page;

    public MsgListRespInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // missing list stays null after the round trip.
        dest.writeTypedList(this.MsgData);
        dest.writeParcelable(this.Page, flags);
    }

    public void readFromParcel(Parcel source) {
        this.MsgData = source.createTypedArrayList(MsgInfo.CREATOR);
        this.Page = source.readParcelable(Pages.class.getClassLoader());
    }

    protected MsgListRespInfo(Parcel in) {
        this.MsgData = in.createTypedArrayList(MsgInfo.CREATOR);
        this.Page = in.readParcelable(Pages.class.getClassLoader());
    }

    public static final Creator<MsgListRespInfo> CREATOR = new Creator<MsgListRespInfo>() {
        @Override
        public MsgListRespInfo createFromParcel(Parcel source) {
            return new MsgListRespInfo(source);
        }

        @Override
        public MsgListRespInfo[] newArray(int size) {
            return new MsgListRespInfo[size];
        }
    };
}
