/*
 * Reports a piece of app data tied to a device order and a device: a DataType string, a Data
 * string and two long ids. Data starts as an empty string, which its field comment asks for with
 * type 21. The fields go into the Parcel as two strings then two longs, and the Parcel constructor
 * reads them back in the same order.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

public class GetAppDataCollectReqInfo extends BaseUserReqInfo implements Parcelable {
    /**
     * DataType string  必须 上报数据类型 目前双开助手 应用的消息使用 21-多开助手被顶下设备
     */
    public String DataType;
    /**
     * Data string  必须
     *
     *
     * 在使用多开助手 21-多开助手被顶下设备的指令集时 此接口中的data数据请传递空字串即可"",减少网络数据和流量
     */
    public String Data = "";
    /**
     * DeviceOrderID long  必须 当前app所在的机器的订单Id
     */
    public long DeviceOrderID;
    /**
     * MobileDeviceID long  必须 当前app所在机器的设备Id
     */
    public long MobileDeviceID;

    /**
     * Leaves DataType null, Data empty and both ids at 0.
     */
    public GetAppDataCollectReqInfo() {
    }


    /**
     * A null DataType or Data written to the parcel reads back as null. The empty-string default
     * of Data is therefore not restored if null was written.
     */
    protected GetAppDataCollectReqInfo(Parcel in) {
        DataType = in.readString();
        Data = in.readString();
        DeviceOrderID = in.readLong();
        MobileDeviceID = in.readLong();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DataType);
        dest.writeString(Data);
        dest.writeLong(DeviceOrderID);
        dest.writeLong(MobileDeviceID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetAppDataCollectReqInfo> CREATOR = new Creator<GetAppDataCollectReqInfo>() {
        @Override
        public GetAppDataCollectReqInfo createFromParcel(Parcel in) {
            return new GetAppDataCollectReqInfo(in);
        }

        @Override
        public GetAppDataCollectReqInfo[] newArray(int size) {
            return new GetAppDataCollectReqInfo[size];
        }
    };
}
