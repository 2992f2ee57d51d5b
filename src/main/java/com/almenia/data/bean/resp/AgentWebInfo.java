/*
 * Server node descriptor with a room ID, a node type, and public and LAN addresses and ports. It
 * is parcelled as six fields in the order RoomID, Type, Ip, AgentPort, LocalIp, AgentLocalPort.
 * AgentInfo reads this prefix through CREATOR and appends its own fields, so changing the layout
 * here shifts AgentInfo's parcel as well.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AgentWebInfo implements Parcelable {
    public long RoomID;//              //       long    房间ID
    public int Type;//                 //       int     节点类型 0:后台  1：数据采集层  2：计算转发层 100:Web(信令)层
    public String Ip;//                //       string  服务IP
    public int AgentPort;//            //       int     服务端口
    public String LocalIp;//           //       string  局域网IP
    public int AgentLocalPort;//       //       int     局域网端口

    public AgentWebInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes; strings written as null read back as null.
     */
    protected AgentWebInfo(Parcel in) {
        RoomID = in.readLong();
        Type = in.readInt();
        Ip = in.readString();
        AgentPort = in.readInt();
        LocalIp = in.readString();
        AgentLocalPort = in.readInt();
    }

    public static final Creator<AgentWebInfo> CREATOR = new Creator<AgentWebInfo>() {
        @Override
        public AgentWebInfo createFromParcel(Parcel in) {
            return new AgentWebInfo(in);
        }

        @Override
        public AgentWebInfo[] newArray(int size) {
            return new AgentWebInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses that add no parcel code are parcelled with only these six fields; AgentInfo
     * writes its own after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(RoomID);
        dest.writeInt(Type);
        dest.writeString(Ip);
        dest.writeInt(AgentPort);
        dest.writeString(LocalIp);
        dest.writeInt(AgentLocalPort);
    }

    /**
     * Lists the six fields in their parcel order.
     */
    @Override
    public String toString() {
        return "AgentWebInfo{" +
                "RoomID=" + RoomID +
                ", Type=" + Type +
                ", Ip='" + Ip + '\'' +
                ", AgentPort=" + AgentPort +
                ", LocalIp='" + LocalIp + '\'' +
                ", AgentLocalPort=" + AgentLocalPort +
                '}';
    }
    //更新数据
    public void updateAgent(AgentWebInfo agentWebInfo){
        // Replaces the type, address and port fields but keeps this object's RoomID, so the entry
        // stays tied to its room even when the source carries another.
        this.Ip=agentWebInfo.Ip;
        this.Type=agentWebInfo.Type;
        this.AgentPort=agentWebInfo.AgentPort;
        this.LocalIp=agentWebInfo.LocalIp;
        this.AgentLocalPort=agentWebInfo.AgentLocalPort;
    }
}
