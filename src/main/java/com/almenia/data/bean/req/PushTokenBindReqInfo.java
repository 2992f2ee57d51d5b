/*
 * Request holding a single PushToken string, parcelled after the BaseUserReqInfo fields.
 * writeToParcel, readFromParcel and the Parcel constructor each handle the base part first and the
 * token last.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

public class PushTokenBindReqInfo extends BaseUserReqInfo {
    public String PushToken;

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(PushToken);
    }

    /**
     * Order matters: reading PushToken before super.readFromParcel would take base data as the
     * token and leave the base fields misaligned.
     */
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        PushToken = source.readString();
    }

    public PushTokenBindReqInfo() {
    }

    protected PushTokenBindReqInfo(Parcel in) {
        super(in);
        PushToken = in.readString();
    }

    public static final Parcelable.Creator<PushTokenBindReqInfo> CREATOR = new Parcelable.Creator<PushTokenBindReqInfo>() {
        @Override
        public PushTokenBindReqInfo createFromParcel(Parcel in) {
            return new PushTokenBindReqInfo(in);
        }

        @Override
        public PushTokenBindReqInfo[] newArray(int size) {
            return new PushTokenBindReqInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
