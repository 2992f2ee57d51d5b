/*
 * Describes one device record with identifiers, state codes, network endpoints and a token list,
 * and flattens it into a Parcel. writeToParcel and the Parcel constructor walk the twenty-eight
 * fields in the same order, so any field that is added or moved must change both in step. Booleans
 * travel as single bytes. The token list is written as a typed list whose elements
 * GuaGuaDeviceToken parcels itself, without class names. GuaGuaDeviceConnectRespInfo and
 * GuaGuaUserMobileDevice embed this type as a nested Parcelable.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GuaGuaMobileDevice implements Parcelable {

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
    public String xb;
    public String WebRTCIP;
    /**
     * This port is kept as a String, unlike the int ports above, so it is written and read with
     * the string calls.
     */
    public String WebRTCPort;
    public boolean UseWebRTC;
    public boolean IsRoot;
    public int WSSPort;
    /**
     * Written with writeTypedList, so a null list is restored as null rather than as an empty
     * list.
     */
    public List<GuaGuaDeviceToken> DeviceToken;

    protected GuaGuaMobileDevice(Parcel in) {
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
        xb = in.readString();
        WebRTCIP = in.readString();
        WebRTCPort = in.readString();
        // A boolean is stored as one byte and any nonzero byte reads as true, so a written 1
        // restores true and a written 0 restores false.
        UseWebRTC = in.readByte() != 0;
        IsRoot = in.readByte() != 0;
        WSSPort = in.readInt();
        // createTypedArrayList uses GuaGuaDeviceToken.CREATOR directly because writeTypedList
        // stores no class name per element; the writer must keep using the typed form to match.
        DeviceToken = in.createTypedArrayList(GuaGuaDeviceToken.CREATOR);
    }

    public GuaGuaMobileDevice(){

    }

    public static final Creator<GuaGuaMobileDevice> CREATOR = new Creator<GuaGuaMobileDevice>() {
        @Override
        public GuaGuaMobileDevice createFromParcel(Parcel in) {
            return new GuaGuaMobileDevice(in);
        }

        @Override
        public GuaGuaMobileDevice[] newArray(int size) {
            return new GuaGuaMobileDevice[size];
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
        dest.writeString(xb);
        dest.writeString(WebRTCIP);
        dest.writeString(WebRTCPort);
        dest.writeByte((byte) (UseWebRTC ? 1 : 0));
        dest.writeByte((byte) (IsRoot ? 1 : 0));
        dest.writeInt(WSSPort);
        dest.writeTypedList(DeviceToken);
    }
}
