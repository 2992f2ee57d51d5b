/*
 * Holds three tick settings and carries them across a Parcel. In TimeCfgModifiedModel,
 * firDelayTime is the wait before the first fire and delayTime the wait between later fires, both
 * in milliseconds. delayCount bounds the number of fires, where 0 means no bound.
 */
package com.evtedex.utils.time;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 时间配置参数model
 */

public class TimeCfgInfo implements Parcelable {
    public int delayTime;
    public int delayCount;
    public int firDelayTime;

    public TimeCfgInfo(int delayTime, int delayCount, int firDelayTime) {
        this.delayTime = delayTime;
        this.delayCount = delayCount;
        this.firDelayTime = firDelayTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.delayTime);
        dest.writeInt(this.delayCount);
        dest.writeInt(this.firDelayTime);
    }

    /**
     * Reads the ints in the order writeToParcel writes them; changing one order without the other
     * swaps fields.
     */
    protected TimeCfgInfo(Parcel in) {
        this.delayTime = in.readInt();
        this.delayCount = in.readInt();
        this.firDelayTime = in.readInt();
    }

    public static final Creator<TimeCfgInfo> CREATOR = new Creator<TimeCfgInfo>() {
        @Override
        public TimeCfgInfo createFromParcel(Parcel source) {
            return new TimeCfgInfo(source);
        }

        @Override
        public TimeCfgInfo[] newArray(int size) {
            return new TimeCfgInfo[size];
        }
    };
}
