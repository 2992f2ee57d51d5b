/*
 * Registration request whose parcel layout is PassWord, MobilePhone and Code as strings, then
 * RegisterType as an int. It writes nothing for BaseReqInfo and reads nothing for it either.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseReqInfo;

public class ResigerReqInfo  extends BaseReqInfo implements Parcelable{
    public String PassWord;
    public String MobilePhone;
    public String Code;
    /**
     * A freshly constructed request carries 6 unless the caller changes it; the Parcel constructor
     * overwrites it with whatever int was written.
     */
    public int RegisterType=6;
    public ResigerReqInfo() {
    }

    /**
     * Mirrors writeToParcel's order of three strings followed by one int.
     */
    protected ResigerReqInfo(Parcel in) {
        PassWord = in.readString();
        MobilePhone = in.readString();
        Code = in.readString();
        RegisterType = in.readInt();
    }

    public static final Creator<ResigerReqInfo> CREATOR = new Creator<ResigerReqInfo>() {
        @Override
        public ResigerReqInfo createFromParcel(Parcel in) {
            return new ResigerReqInfo(in);
        }

        @Override
        public ResigerReqInfo[] newArray(int size) {
            return new ResigerReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PassWord);
        dest.writeString(MobilePhone);
        dest.writeString(Code);
        dest.writeInt(RegisterType);
    }
}
