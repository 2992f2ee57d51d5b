/*
 * Describes a device with many of the same fields as GuaGuaMobileDevice plus a screenshot byte
 * array, screen size, mode and source codes, agent addresses and two lists of agent entries, and
 * flattens it into a Parcel. writeToParcel and the Parcel constructor write and read the
 * thirty-nine fields in the same order, so a field inserted on one side without the other shifts
 * every later value. Booleans travel as bytes and imageData as a length-prefixed byte array. Both
 * lists are typed lists restored through AgentWebInfo.CREATOR.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MobileDevice implements Parcelable {

    public long MobileDeviceID;
    public long DeviceOrderID;
    public String PhoneGUID;
    public String MobileName;
    public int PhysicalProperty;
    public long HostComputerID;
    public int UseState;
    public long CreateTime;
    public long LastUpdateTime;
    public int HealthState;
    public int JobState;
    public String vgpus;
    public String RunMemory;
    public String IP;
    public int IPPort;
    public String LocalIP;
    public int LocalPort;
    public int ControlPort;
    public int AVPort;
    public int VoicePort;
    public int AdbPort;
    /**
     * Raw bytes held as they are. writeByteArray stores the length first, and a null array is
     * restored as null.
     */
    public byte[] imageData;
    public String xb;
    public String WebRTCIP;//IP可能为空
    public String WebRTCPort;//WebRTCPort 可能为空
    public boolean UseWebRTC;
    public boolean IsRoot;
    public int width;
    public int height;
    public int MultiMode;
    //设备来源：1 挂挂系统，2 云手机系统，3 cradle系统 4群控
    public int DeviceSource;
    public int MessagePort;
    public String WebRTCAgentIPs;
    public String WebRTCControlAgentIps;
    /**
     * Carried here as an opaque string; nothing in this class parses the JSON.
     */
    public String ExtendJson;  // {"Definition":4,"RunMemory":0,"StoreSpace":0,"MultiMode":1}  多开使用
    public int WebRTCControlAgentPort;
    public List<AgentWebInfo> IpList;
    /**
     * Both lists share the AgentWebInfo element type and are written one after the other, so the
     * writer and the reader must also keep them in the same order relative to each other.
     */
    public List<AgentWebInfo> WebRtcIpList;

    protected MobileDevice(Parcel in) {
        MobileDeviceID = in.readLong();
        DeviceOrderID = in.readLong();
        PhoneGUID = in.readString();
        MobileName = in.readString();
        PhysicalProperty = in.readInt();
        HostComputerID = in.readLong();
        UseState = in.readInt();
        CreateTime = in.readLong();
        LastUpdateTime = in.readLong();
        HealthState = in.readInt();
        JobState = in.readInt();
        vgpus = in.readString();
        RunMemory = in.readString();
        IP = in.readString();
        IPPort = in.readInt();
        LocalIP = in.readString();
        LocalPort = in.readInt();
        ControlPort = in.readInt();
        AVPort = in.readInt();
        VoicePort = in.readInt();
        AdbPort = in.readInt();
        // imageData sits between AdbPort and xb in both methods. Moving it on one side only would
        // make createByteArray read string data as an array length.
        imageData = in.createByteArray();
        xb = in.readString();
        WebRTCIP = in.readString();
        WebRTCPort = in.readString();
        UseWebRTC = in.readByte() != 0;
        IsRoot = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        // MultiMode, DeviceSource and MessagePort are three consecutive ints. Swapping their order
        // on one side only would still read without error but would put each value into the wrong
        // field.
        MultiMode = in.readInt();
        DeviceSource = in.readInt();
        MessagePort = in.readInt();
        WebRTCAgentIPs = in.readString();
        WebRTCControlAgentIps = in.readString();
        ExtendJson = in.readString();
        WebRTCControlAgentPort = in.readInt();
        IpList = in.createTypedArrayList(AgentWebInfo.CREATOR);
        WebRtcIpList = in.createTypedArrayList(AgentWebInfo.CREATOR);
    }

    public MobileDevice(){

    }

    public static final Creator<MobileDevice> CREATOR = new Creator<MobileDevice>() {
        @Override
        public MobileDevice createFromParcel(Parcel in) {
            return new MobileDevice(in);
        }

        @Override
        public MobileDevice[] newArray(int size) {
            return new MobileDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(MobileDeviceID);
        dest.writeLong(DeviceOrderID);
        dest.writeString(PhoneGUID);
        dest.writeString(MobileName);
        dest.writeInt(PhysicalProperty);
        dest.writeLong(HostComputerID);
        dest.writeInt(UseState);
        dest.writeLong(CreateTime);
        dest.writeLong(LastUpdateTime);
        dest.writeInt(HealthState);
        dest.writeInt(JobState);
        dest.writeString(vgpus);
        dest.writeString(RunMemory);
        dest.writeString(IP);
        dest.writeInt(IPPort);
        dest.writeString(LocalIP);
        dest.writeInt(LocalPort);
        dest.writeInt(ControlPort);
        dest.writeInt(AVPort);
        dest.writeInt(VoicePort);
        dest.writeInt(AdbPort);
        // The whole array is copied into the Parcel, so a large screenshot makes the Parcel large.
        dest.writeByteArray(imageData);
        dest.writeString(xb);
        dest.writeString(WebRTCIP);
        dest.writeString(WebRTCPort);
        dest.writeByte((byte) (UseWebRTC ? 1 : 0));
        dest.writeByte((byte) (IsRoot ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(MultiMode);
        dest.writeInt(DeviceSource);
        dest.writeInt(MessagePort);
        dest.writeString(WebRTCAgentIPs);
        dest.writeString(WebRTCControlAgentIps);
        dest.writeString(ExtendJson);
        dest.writeInt(WebRTCControlAgentPort);
        dest.writeTypedList(IpList);
        dest.writeTypedList(WebRtcIpList);
    }
}
