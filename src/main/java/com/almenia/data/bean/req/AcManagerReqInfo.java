/*
 * Extends the base user request with an operation type, an authorization id, a delay and a time
 * unit, and parcels them after the parent's fields. writeToParcel calls the parent first and the
 * Parcel constructor calls super(in) first. Both sides therefore agree on the order: parent
 * fields, OptType, AuthorizationID, DelayDays, TimeUnit.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

public class AcManagerReqInfo extends BaseUserReqInfo {
    //OptType = 1 解绑时传入 0 续费时传入
    public int OptType;
    public long AuthorizationID;


    public int DelayDays;
    public int TimeUnit;


    public AcManagerReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(OptType);
        dest.writeLong(AuthorizationID);
        dest.writeInt(DelayDays);
        dest.writeInt(TimeUnit);
    }

    /**
     * AuthorizationID is read as a long between two ints. Changing the order here without the same
     * change in writeToParcel would shift every value read after it.
     */
    protected AcManagerReqInfo(Parcel in) {
        super(in);
        OptType = in.readInt();
        AuthorizationID = in.readLong();
        DelayDays = in.readInt();
        TimeUnit = in.readInt();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AcManagerReqInfo> CREATOR = new Creator<AcManagerReqInfo>() {
        @Override
        public AcManagerReqInfo createFromParcel(Parcel in) {
            return new AcManagerReqInfo(in);
        }

        @Override
        public AcManagerReqInfo[] newArray(int size) {
            return new AcManagerReqInfo[size];
        }
    };
}
