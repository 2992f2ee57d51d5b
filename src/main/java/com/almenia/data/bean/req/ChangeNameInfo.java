/*
 * Builds a device request on top of the base user request. A function code selects the action, and
 * a device id, a name and a state qualify it; the field comments list their codes. writeToParcel,
 * readFromParcel and the Parcel constructor each let the parent handle its own fields before
 * handling this class's fields.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

/**
 * The parcel holds the parent's UserID and AccessToken first, then Func, MobileDeviceID, Name and
 * State.
 */
public class ChangeNameInfo extends BaseUserReqInfo implements Parcelable {


    //1-绑定 2-解绑 3-备注retype 4-隔空桌面
    public int Func;

    //设备id
    public long MobileDeviceID;
    //传递名字 备注
    public String Name;
    //备注状态 1 已经绑定  0未解绑  12 未解绑 13绑定错误
    public int State;

    /**
     * Leaves Func, MobileDeviceID and State at 0 and Name null.
     */
    public ChangeNameInfo() {
    }

    protected ChangeNameInfo(Parcel in) {
        super(in);
        Func = in.readInt();
        // Read as a long sitting between two ints. The type must match the writeLong on the write
        // side, or every later value is misread.
        MobileDeviceID = in.readLong();
        Name = in.readString();
        State = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(Func);
        dest.writeLong(MobileDeviceID);
        dest.writeString(Name);
        dest.writeInt(State);
    }

    /**
     * Unlike the Parcel constructor, this fills an existing instance, so any earlier field values
     * are overwritten.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        Func = source.readInt();
        MobileDeviceID = source.readLong();
        Name = source.readString();
        State = source.readInt();
    }

    public static final Creator<ChangeNameInfo> CREATOR = new Creator<ChangeNameInfo>() {
        @Override
        public ChangeNameInfo createFromParcel(Parcel in) {
            return new ChangeNameInfo(in);
        }

        @Override
        public ChangeNameInfo[] newArray(int size) {
            return new ChangeNameInfo[size];
        }
    };
}
