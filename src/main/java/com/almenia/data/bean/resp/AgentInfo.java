/*
 * Builds host:port strings for message, control and local connections from two address sets: the
 * inherited Ip, and the directly set ConnectIP and ConnectLocalIP. An instance starts from a
 * server AgentWebInfo through the one-argument constructor or copy(), or from the four-argument
 * constructor for a direct link. setLocalInfo and setWebRtcInfo then fill the remaining fields and
 * trim whitespace. The address-choosing getters read isProxy, while the local and agent URL
 * getters ignore it.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Connection endpoint for a room. In proxy mode, which is the default, messages and control go to
 * the inherited Ip; otherwise they go to ConnectIP. The fields declared here are parcelled
 * after the inherited AgentWebInfo fields.
 */
public class AgentInfo extends AgentWebInfo implements Parcelable {
    /**
     * Ping;                 //float 节点ping(ms)
     */
    public float Ping;
    public String ConnectIP;
    public String ConnectLocalIP;
    public int MessagePort;

    public int ControlPort;
    public String WebRtcIP;
    /**
     * Kept as a String, unlike the int message and control ports, and getWebRTCPort returns it
     * unparsed.
     */
    public String WebRtcPort;
    /**
     * True for every instance except ones built by the four-argument constructor (or read back
     * from a Parcel of one); setLocalInfo does not clear it.
     */
    private boolean isProxy = true;

    public AgentInfo() {

    }

    /**
     * Copies all six base fields, RoomID included. Ping, the connect addresses, the ports and the
     * WebRTC fields stay at their defaults, isProxy stays true, and trim is not run.
     */
    public AgentInfo(AgentWebInfo agentWebInfo) {
        Ip = agentWebInfo.Ip;
        RoomID = agentWebInfo.RoomID;
        Type = agentWebInfo.Type;
        AgentPort = agentWebInfo.AgentPort;
        LocalIp = agentWebInfo.LocalIp;
        AgentLocalPort = agentWebInfo.AgentLocalPort;
    }

    public boolean isProxy() {
        return isProxy;
    }

    /**
     * The only path that sets isProxy false, so getMsgUrl and getControlUrl use ConnectIP; Ip
     * stays null here.
     */
    public AgentInfo(String connectIP, String localIP, int messagePort, int controlPort) {
        ConnectIP = connectIP;
        ConnectLocalIP = localIP;
        MessagePort = messagePort;
        ControlPort = controlPort;
        isProxy = false;
    }

    public void setWebRtcInfo(String webRtcIP, String webRtcPort) {
        WebRtcIP = webRtcIP;
        WebRtcPort = webRtcPort;
        trim();
    }

    public void setLocalInfo(String connectIP, String localIP, int messagePort, int controlPort) {
        ConnectIP = connectIP;
        ConnectLocalIP = localIP;
        ControlPort = controlPort;
        MessagePort = messagePort;
        trim();
    }

    /**
     * Null or empty values are skipped and left as they are; Ip is trimmed too, even though
     * neither setter assigns it.
     */
    private void trim() {
        if (!TextUtils.isEmpty(ConnectIP))
            ConnectIP = ConnectIP.trim();
        if (!TextUtils.isEmpty(Ip))
            Ip = Ip.trim();
        if (!TextUtils.isEmpty(WebRtcIP))
            WebRtcIP = WebRtcIP.trim();
        if (!TextUtils.isEmpty(ConnectLocalIP))
            ConnectLocalIP = ConnectLocalIP.trim();
    }

    /**
     * Uses Ip regardless of isProxy; with a null Ip, string concatenation makes the result start
     * with the text null.
     */
    public String getMessageAgentUrl() {
        return Ip + ":" + MessagePort;
    }

    public String getControlAgentUrl() {
        return Ip + ":" + ControlPort;
    }

    public String getMsgUrl() {
        if (isProxy)
            return getMessageAgentUrl();
        else
            return ConnectIP + ":" + MessagePort;
    }

    /**
     * Local URLs always use ConnectLocalIP, whatever the mode, so they depend on setLocalInfo or
     * the four-argument constructor having run.
     */
    public String getLocalMsgUrl() {
        return ConnectLocalIP + ":" + MessagePort;
    }

    public String getLocalControlUrl() {
        return ConnectLocalIP + ":" + ControlPort;
    }


    public String getMsgIP() {
        return isProxy ? Ip : ConnectIP;
    }

    public int getMsgPort() {
        return MessagePort;
    }

    public String getControlUrl() {
        if (isProxy)
            return getControlAgentUrl();
        else
            return ConnectIP + ":" + ControlPort;
    }

    public String getControlIP() {
        return isProxy ? Ip : ConnectIP;
    }

    public int getControlPort() {
        return ControlPort;
    }

    public String getWebRTCPort() {
        return WebRtcPort;
    }

    public String getWebRTCIP() {
        return WebRtcIP;
    }

    public String getConnectIP() {
        return isProxy ? Ip : ConnectIP;
    }

    /**
     * Returns a new proxy-mode object with only the six base fields. Ping, the connect addresses,
     * the ports and the WebRTC values are not carried over.
     */
    public AgentInfo copy() {
        AgentInfo newAgentInfo = new AgentInfo();
        newAgentInfo.RoomID = RoomID;
        newAgentInfo.Type = Type;
        newAgentInfo.Ip = Ip;
        newAgentInfo.AgentPort = AgentPort;
        newAgentInfo.LocalIp = LocalIp;
        newAgentInfo.AgentLocalPort = AgentLocalPort;
        newAgentInfo.isProxy = true;
        return newAgentInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(Ping);
        dest.writeString(ConnectIP);
        dest.writeString(ConnectLocalIP);
        dest.writeInt(MessagePort);
        dest.writeInt(ControlPort);
        dest.writeString(WebRtcIP);
        dest.writeString(WebRtcPort);
        // Stored as one byte, 1 for true and 0 for false, and kept last to match createFromParcel.
        dest.writeByte((byte) (isProxy ? 1 : 0));
    }

    public static final Parcelable.Creator<AgentInfo> CREATOR = new Parcelable.Creator<AgentInfo>() {
        @Override
        public AgentInfo createFromParcel(Parcel in) {
            // Reads the six base fields through AgentWebInfo's creator, then the subclass fields
            // in the order writeToParcel wrote them. isProxy comes back true for any non-zero
            // byte.
            AgentInfo info = new AgentInfo(AgentWebInfo.CREATOR.createFromParcel(in));
            info.Ping = in.readFloat();
            info.ConnectIP = in.readString();
            info.ConnectLocalIP = in.readString();
            info.MessagePort = in.readInt();
            info.ControlPort = in.readInt();
            info.WebRtcIP = in.readString();
            info.WebRtcPort = in.readString();
            info.isProxy = in.readByte() != 0;
            return info;
        }

        @Override
        public AgentInfo[] newArray(int size) {
            return new AgentInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AgentInfo{" +
                "Ping=" + Ping +
                ", ConnectIP='" + ConnectIP + '\'' +
                ", LocalIP='" + ConnectLocalIP + '\'' +
                ", MessagePort=" + MessagePort +
                ", ControlPort=" + ControlPort +
                ", WebRtcIP='" + WebRtcIP + '\'' +
                ", WebRtcPort='" + WebRtcPort + '\'' +
                ", isProxy=" + isProxy +
                ", RoomID=" + RoomID +
                ", Type=" + Type +
                ", Ip='" + Ip + '\'' +
                ", AgentPort=" + AgentPort +
                ", LocalIp='" + LocalIp + '\'' +
                ", AgentLocalPort=" + AgentLocalPort +
                '}';
    }
}
