/*
 * Carries a request made of an int type, a list of touch points and an int status, and flattens
 * them into a Parcel. The Parcel constructor reads type, points and status in the same order that
 * writeToParcel writes them, so any new field must take the same position on both sides.
 */
package com.almenia.data.bean.cmd;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChuKongReq implements Parcelable {

    public int type;
    public List<CmdTochpointInfo> TapPoints;
    public int TapStatus;

    public ChuKongReq() {
    }

    protected ChuKongReq(Parcel in) {
        type = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so
        // TapPoints can be null after unparceling.
        TapPoints = in.createTypedArrayList(CmdTochpointInfo.CREATOR);
        TapStatus = in.readInt();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeTypedList(TapPoints);
        dest.writeInt(TapStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChuKongReq> CREATOR = new Creator<ChuKongReq>() {
        @Override
        public ChuKongReq createFromParcel(Parcel in) {
            return new ChuKongReq(in);
        }

        @Override
        public ChuKongReq[] newArray(int size) {
            return new ChuKongReq[size];
        }
    };
}
