/*
 * Request that carries a single int AdType. writeToParcel, readFromParcel and the Parcel
 * constructor each handle that one int, so the three stay in step.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

public class GetAdvertiseReqInfo extends BaseUserReqInfo implements Parcelable {
    public int AdType;
    public GetAdvertiseReqInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(AdType);
    }

    /**
     * Refills an existing instance and must read exactly what writeToParcel wrote.
     */
    @Override
    public void readFromParcel(Parcel source) {
        AdType = source.readInt();
    }

    protected GetAdvertiseReqInfo(Parcel in) {
        AdType = in.readInt();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetAdvertiseReqInfo> CREATOR = new Creator<GetAdvertiseReqInfo>() {
        @Override
        public GetAdvertiseReqInfo createFromParcel(Parcel in) {
            return new GetAdvertiseReqInfo(in);
        }

        @Override
        public GetAdvertiseReqInfo[] newArray(int size) {
            return new GetAdvertiseReqInfo[size];
        }
    };
}
