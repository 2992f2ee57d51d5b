/*
 * Holds one message with its type, source, title, body, date, display flag and redirect target,
 * and moves it through a Parcel. writeToParcel emits nine fields. The Parcel constructor behind
 * CREATOR and readFromParcel read them back in the same order, and readFromParcel refills an
 * existing object. MsgDate stays a String and is not parsed here.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgInfo implements Parcelable {

    /**
     * 消息Id
     */
    public long ID;
    /**
     * 消息类型 1提醒消息 2系统消息
     */
    public int MsgType;
    /**
     * 消息来源 1官网推送 2第三方推送
     */
    public int MsgSource;
    /**
     * 消息标题
     */
    public String Title;
    /**
     * 消息内容
     */
    public String Content;
    /**
     * 推送的时间
     */
    public String MsgDate;
    /**
     * 是否显示 0显示 1不显示
     */
    public int MsgDisplay;
    /**
     * 跳转页面URL
     */
    public String RedirectPath;
    /**
     * 跳转方式 1浏览器打开 2APP内
     */
    public int RedirectType;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ID);
        dest.writeInt(this.MsgType);
        dest.writeInt(this.MsgSource);
        dest.writeString(this.Title);
        dest.writeString(this.Content);
        // The date travels as text, so its format is whatever the sender supplied.
        dest.writeString(this.MsgDate);
        dest.writeInt(this.MsgDisplay);
        dest.writeString(this.RedirectPath);
        dest.writeInt(this.RedirectType);
    }

    /**
     * Repeats the constructor's reads, so a field added to writeToParcel must be added to both
     * readers at the same position.
     */
    public void readFromParcel(Parcel source) {
        this.ID = source.readLong();
        this.MsgType = source.readInt();
        this.MsgSource = source.readInt();
        this.Title = source.readString();
        this.Content = source.readString();
        this.MsgDate = source.readString();
        // MsgDisplay keeps its raw int code: 0 and 1 both survive unchanged, and so would any
        // other value.
        this.MsgDisplay = source.readInt();
        this.RedirectPath = source.readString();
        this.RedirectType = source.readInt();
    }

    public MsgInfo() {
    }

    protected MsgInfo(Parcel in) {
        this.ID = in.readLong();
        this.MsgType = in.readInt();
        this.MsgSource = in.readInt();
        this.Title = in.readString();
        this.Content = in.readString();
        this.MsgDate = in.readString();
        this.MsgDisplay = in.readInt();
        this.RedirectPath = in.readString();
        this.RedirectType = in.readInt();
    }

    public static final Creator<MsgInfo> CREATOR = new Creator<MsgInfo>() {
        @Override
        public MsgInfo createFromParcel(Parcel source) {
            return new MsgInfo(source);
        }

        @Override
        public MsgInfo[] newArray(int size) {
            return new MsgInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
