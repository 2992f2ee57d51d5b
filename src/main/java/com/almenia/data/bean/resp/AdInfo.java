/*
 * Advertisement entry with its media URL, play duration and jump target, parcelled in the fixed
 * order AdID, AdLocation, AdType, AdUrl, PlayTime, JumpUrl, JumpType, JumpTitle. writeToParcel
 * produces that order, and readFromParcel and the Parcel constructor each repeat it, so the three
 * must change together.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AdInfo implements Parcelable{
    /**
     * Parcelled first, and as a long, unlike the int fields that follow.
     */
    public long AdID ;
    public int AdLocation;//            //int     广告位置
    public int AdType;//               //int     广告类型：1图片，2：视频
    public String AdUrl;//             //string  广告地址
    public int PlayTime;//             //int     播放时间长度
    public String JumpUrl;//           //string  跳转地址
    public int JumpType;// 0:app内跳转  1:跳转到浏览器
    public String JumpTitle;//         //string  标题

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(AdID);
        dest.writeInt(AdLocation);
        dest.writeInt(AdType);
        dest.writeString(AdUrl);
        dest.writeInt(PlayTime);
        dest.writeString(JumpUrl);
        dest.writeInt(JumpType);
        dest.writeString(JumpTitle);
    }

    /**
     * Overwrites every field of this instance from the parcel's current position; strings written
     * as null read back as null.
     */
    public void readFromParcel(Parcel source) {
        AdID = source.readLong() ;
        AdLocation = source.readInt();//            //int     广告位置
        AdType = source.readInt();//               //int     广告类型：1图片，2：视频
        AdUrl = source.readString();//             //string  广告地址
        PlayTime = source.readInt();//             //int     播放时间长度
        JumpUrl = source.readString();//           //string  跳转地址
        JumpType = source.readInt();
        JumpTitle = source.readString();
    }

    public AdInfo() {
    }

    protected AdInfo(Parcel in) {
        AdID = in.readLong() ;
        AdLocation = in.readInt();//            //int     广告位置
        AdType = in.readInt();//               //int     广告类型：1图片，2：视频
        AdUrl = in.readString();//             //string  广告地址
        PlayTime = in.readInt();//             //int     播放时间长度
        JumpUrl = in.readString();//           //string  跳转地址
        JumpType = in.readInt();
        JumpTitle = in.readString();
    }

    /**
     * Builds new instances via the protected constructor; newArray returns an array of nulls for
     * the framework to fill.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
