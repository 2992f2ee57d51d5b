/*
 * Pairs a numeric config code with an open flag and a name. The writer serializes them to an
 * Android Parcel as int, byte, string in that order, and both readers read them back the same way.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchConfig implements Parcelable {
    public int ConfigCode;
    public boolean IsOpen;
    public String ConfigName;
    
    public SwitchConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ConfigCode);
        dest.writeByte(this.IsOpen ? (byte) 1 : (byte) 0);
        // writeString accepts null and readString then returns null, so a missing ConfigName stays
        // null rather than becoming empty.
        dest.writeString(this.ConfigName);
    }

    public void readFromParcel(Parcel source) {
        this.ConfigCode = source.readInt();
        this.IsOpen = source.readByte() != 0;
        this.ConfigName = source.readString();
    }

    protected SwitchConfig(Parcel in) {
        this.ConfigCode = in.readInt();
        this.IsOpen = in.readByte() != 0;
        this.ConfigName = in.readString();
    }
    
    public static final Creator<SwitchConfig> CREATOR = new Creator<SwitchConfig>() {
        @Override
        public SwitchConfig createFromParcel(Parcel source) {
            return new SwitchConfig(source);
        }
        
        @Override
        public SwitchConfig[] newArray(int size) {
            return new SwitchConfig[size];
        }
    };
}
