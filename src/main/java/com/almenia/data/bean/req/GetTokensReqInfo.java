/*
 * Carries a list of device order ids and moves it through a Parcel with writeList and readList.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

import java.util.ArrayList;
import java.util.List;

public class GetTokensReqInfo extends BaseUserReqInfo {
    public List<Long> DeviceOrderIDs;

    public GetTokensReqInfo() {
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeList tags each element with its type, so each id comes back as a Long rather than
        // an int.
        dest.writeList(DeviceOrderIDs);
    }

    @Override
    public void readFromParcel(Parcel source) {

        // A fresh ArrayList is assigned inside the call before readList fills it, so this method
        // never leaves DeviceOrderIDs null. Long's class loader lets readList rebuild the boxed
        // values.
        source.readList(
                 this.DeviceOrderIDs = new ArrayList<>(),
                 Long.class.getClassLoader());
    }

    protected GetTokensReqInfo(Parcel in) {

        // Uses the same inline assignment as readFromParcel. For example, a list of 3 ids written
        // by writeList comes back as a 3-element ArrayList of Long.
        in.readList(
                 this.DeviceOrderIDs = new ArrayList<>(),
                 Long.class.getClassLoader());
    }



    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetTokensReqInfo> CREATOR = new Creator<GetTokensReqInfo>() {
        @Override
        public GetTokensReqInfo createFromParcel(Parcel in) {
            return new GetTokensReqInfo(in);
        }

        @Override
        public GetTokensReqInfo[] newArray(int size) {
            return new GetTokensReqInfo[size];
        }
    };
}
