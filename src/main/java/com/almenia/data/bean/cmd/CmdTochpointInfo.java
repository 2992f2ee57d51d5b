/*
 * Holds one touch point, made of an int id plus x and y floats, and moves it through a Parcel.
 * writeToParcel, readFromParcel and the Parcel constructor all use the order id, x, y. CREATOR
 * rebuilds instances through that constructor, and ChuKongReq uses CREATOR when it reads its point
 * list back.
 */
package com.almenia.data.bean.cmd;

import android.os.Parcel;
import android.os.Parcelable;

public class CmdTochpointInfo implements Parcelable {
    public CmdTochpointInfo(int tId, float x, float y) {
        this.tId = tId;
        this.x = x;
        this.y = y;
    }

    public int tId;//点Id
    public float x;
    public float y;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tId);
        dest.writeFloat(x);
        dest.writeFloat(y);
    }
    /**
     * Refills an existing instance in place rather than building a new one. It must read the same
     * three values in the same order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        tId = source.readInt();
        x = source.readFloat();
        y = source.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CmdTochpointInfo> CREATOR = new Creator<CmdTochpointInfo>() {
        @Override
        public CmdTochpointInfo createFromParcel(Parcel in) {
            return new CmdTochpointInfo(in);
        }

        @Override
        public CmdTochpointInfo[] newArray(int size) {
            return new CmdTochpointInfo[size];
        }
    };


    public CmdTochpointInfo() {
    }

    protected CmdTochpointInfo(Parcel in) {
        tId = in.readInt();
        x = in.readFloat();
        y = in.readFloat();
    }
}
