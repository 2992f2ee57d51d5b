/*
 * Parcels four typed lists, two int limits and a nested CWebRtc. writeToParcel and the Parcel
 * constructor behind CREATOR walk the seven fields in one fixed order. Each list is rebuilt from
 * its element type's CREATOR, and WebRtcs is written with its class name through writeParcelable.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GgyunSysInitRespInfo implements Parcelable {

    public List<ModelInfo> ModelInfos;
    public int BackupLimit;
    public List<LineConfigInfo> ExportIP;
    public List<AppOpenPageUrlInfo> AppOpenPageUrls;
    public List<SwitchConfig> SwitchConfigs;
    public int UploadFileSizeLimit;
    /**
     * Nested via writeParcelable, so a null WebRtcs is written as a null class name and decoded
     * back to null.
     */
    public CWebRtc WebRtcs;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.ModelInfos);
        // BackupLimit sits between two lists, so it must be read right after ModelInfos; moving it
        // on one side only would misalign every later field.
        dest.writeInt(this.BackupLimit);
        dest.writeTypedList(this.ExportIP);
        dest.writeTypedList(this.AppOpenPageUrls);
        dest.writeTypedList(this.SwitchConfigs);
        dest.writeInt(this.UploadFileSizeLimit);
        dest.writeParcelable(this.WebRtcs, flags);
    }

    public GgyunSysInitRespInfo() {
    }

    protected GgyunSysInitRespInfo(Parcel in) {
        this.ModelInfos = in.createTypedArrayList(ModelInfo.CREATOR);
        this.BackupLimit = in.readInt();
        this.ExportIP = in.createTypedArrayList(LineConfigInfo.CREATOR);
        this.AppOpenPageUrls = in.createTypedArrayList(AppOpenPageUrlInfo.CREATOR);
        this.SwitchConfigs = in.createTypedArrayList(SwitchConfig.CREATOR);
        this.UploadFileSizeLimit = in.readInt();
        this.WebRtcs = in.readParcelable(CWebRtc.class.getClassLoader());
    }

    public static final Creator<GgyunSysInitRespInfo> CREATOR = new Creator<GgyunSysInitRespInfo>() {
        @Override
        public GgyunSysInitRespInfo createFromParcel(Parcel source) {
            return new GgyunSysInitRespInfo(source);
        }

        @Override
        public GgyunSysInitRespInfo[] newArray(int size) {
            return new GgyunSysInitRespInfo[size];
        }
    };
}
