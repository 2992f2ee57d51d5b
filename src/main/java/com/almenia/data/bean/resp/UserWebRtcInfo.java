/*
 * Holds a device's WebRTC endpoint, an ID plus public and local IP and port pairs, and copies it
 * through an Android Parcel. The writer and both readers use the order ID, public IP, public port,
 * local IP, local port.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class UserWebRtcInfo implements Parcelable {
    /**
     * 设备WEBRTCID
     */
    public long WebRtcID;
    /**
     * 公网IP
     */
    public String WebRtcIP;

    /**
     * 公网port
     */
    public int WebRtcIPPort;

    /**
     * 内网IP
     */
    public String WebRtcLocalIP;

    /**
     * 内网port
     */
    public int WebRtcLocalPort;


    public UserWebRtcInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.WebRtcID);
        dest.writeString(this.WebRtcIP);
        // Ports travel as ints. A null IP string is written as null and comes back null, so code
        // reading WebRtcIP and WebRtcLocalIP must allow for it.
        dest.writeInt(this.WebRtcIPPort);
        dest.writeString(this.WebRtcLocalIP);
        dest.writeInt(this.WebRtcLocalPort);
    }

    /**
     * Overwrites all five fields of an existing instance, and must stay in step with the
     * constructor below.
     */
    public void readFromParcel(Parcel source) {
        this.WebRtcID = source.readLong();
        this.WebRtcIP = source.readString();
        this.WebRtcIPPort = source.readInt();
        this.WebRtcLocalIP = source.readString();
        this.WebRtcLocalPort = source.readInt();
    }

    protected UserWebRtcInfo(Parcel in) {
        this.WebRtcID = in.readLong();
        this.WebRtcIP = in.readString();
        this.WebRtcIPPort = in.readInt();
        this.WebRtcLocalIP = in.readString();
        this.WebRtcLocalPort = in.readInt();
    }

    public static final Creator<UserWebRtcInfo> CREATOR = new Creator<UserWebRtcInfo>() {
        @Override
        public UserWebRtcInfo createFromParcel(Parcel source) {
            return new UserWebRtcInfo(source);
        }

        @Override
        public UserWebRtcInfo[] newArray(int size) {
            return new UserWebRtcInfo[size];
        }
    };
}
