package com.base.webrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CmdSensor implements Parcelable {
    public String name; //传感器的名称

    public float X;

    public float Y;

    public float Z;

    public long delay; //采集的间隔

    public CmdSensor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeFloat(this.X);
        dest.writeFloat(this.Y);
        dest.writeFloat(this.Z);
        dest.writeLong(this.delay);
    }

    /**
     * Same order as writeToParcel, filling an existing instance.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.X = source.readFloat();
        this.Y = source.readFloat();
        this.Z = source.readFloat();
        this.delay = source.readLong();
    }

    protected CmdSensor(Parcel in) {
        this.name = in.readString();
        this.X = in.readFloat();
        this.Y = in.readFloat();
        this.Z = in.readFloat();
        this.delay = in.readLong();
    }

    public static final Creator<CmdSensor> CREATOR = new Creator<CmdSensor>() {
        @Override
        public CmdSensor createFromParcel(Parcel source) {
            return new CmdSensor(source);
        }

        @Override
        public CmdSensor[] newArray(int size) {
            return new CmdSensor[size];
        }
    };
}
