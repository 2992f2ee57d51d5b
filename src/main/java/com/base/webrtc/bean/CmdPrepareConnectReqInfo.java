package com.base.webrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 低延时连接请求信息
 *
 */
public class CmdPrepareConnectReqInfo implements Parcelable {

    /**
     * The JSON key is connectChannelName while the Java field is channel, so renaming the field
     * leaves the wire format unchanged.
     */
    @JSONField(name = "connectChannelName")
    public String channel;  //房间号
    public String tk;  // token

    //设备当前语言
    public String language;

    //设备类型
    @JSONField(name = "cusType")
    public int deviceType;

    //剪切板上面的内容
    public String cilpContent;

    //当然设备屏幕的宽
    public int width;

    //设备当前屏幕的高
    public int height;

    //需要隐藏掉的应用包名
    public String hidePackageNames;

    public int deviceLevel; //终端设备等级

    public int inWidth;  //设备内发宽

    public int inHeight;  //设备内发高

    public int inDensity;

    public CmdPrepareConnectReqInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeInt(this.deviceType);
        dest.writeString(this.channel);
        dest.writeString(this.cilpContent);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.hidePackageNames);
        dest.writeInt(this.deviceLevel);
        dest.writeInt(this.inWidth);
        dest.writeInt(this.inHeight);
        dest.writeInt(this.inDensity);
        dest.writeString(this.tk);
    }

    /**
     * Refills an existing instance using the same order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.language = source.readString();
        this.deviceType = source.readInt();
        this.channel = source.readString();
        this.cilpContent = source.readString();
        this.width = source.readInt();
        this.height = source.readInt();
        this.hidePackageNames = source.readString();
        this.deviceLevel = source.readInt();
        this.inWidth = source.readInt();
        this.inHeight = source.readInt();
        this.inDensity = source.readInt();
        this.tk = source.readString();
    }

    /**
     * Mirrors writeToParcel field for field; keep the three lists in sync.
     */
    protected CmdPrepareConnectReqInfo(Parcel in) {
        this.language = in.readString();
        this.deviceType = in.readInt();
        this.channel = in.readString();
        this.cilpContent = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.hidePackageNames = in.readString();
        this.deviceLevel = in.readInt();
        this.inWidth = in.readInt();
        this.inHeight = in.readInt();
        this.inDensity = in.readInt();
        this.tk = in.readString();
    }

    public static final Creator<CmdPrepareConnectReqInfo> CREATOR = new Creator<CmdPrepareConnectReqInfo>() {
        @Override
        public CmdPrepareConnectReqInfo createFromParcel(Parcel source) {
            return new CmdPrepareConnectReqInfo(source);
        }

        @Override
        public CmdPrepareConnectReqInfo[] newArray(int size) {
            return new CmdPrepareConnectReqInfo[size];
        }
    };
}
