/*
 * Parcels eight values, from AppName through UpdateContent, with strings and ints interleaved.
 * writeToParcel, readFromParcel and the Parcel constructor must list them in the identical order,
 * because Parcel stores no field names. A mismatch would read one field's bytes as another type
 * and shift every later value.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAppVersionRespInfo implements Parcelable {

    public String AppName;
    /**
     * AppVersion is an int while AppVersionCode is a String, and each uses the matching write
     * call; changing either type means changing its read in both decoders.
     */
    public int AppVersion;
    public String AppVersionCode;
    public String AppUrl;
    public String AppSize;
    public int UpdateType;
    public int UrlType;
    public String UpdateContent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AppName);
        dest.writeInt(this.AppVersion);
        dest.writeString(this.AppVersionCode);
        dest.writeString(this.AppUrl);
        dest.writeString(this.AppSize);
        // UpdateType and UrlType are adjacent ints, so swapping them on one side only would not
        // fail; it would exchange their values.
        dest.writeInt(this.UpdateType);
        dest.writeInt(this.UrlType);
        dest.writeString(this.UpdateContent);
    }

    public void readFromParcel(Parcel source) {
        this.AppName = source.readString();
        this.AppVersion = source.readInt();
        this.AppVersionCode = source.readString();
        this.AppUrl = source.readString();
        this.AppSize = source.readString();
        this.UpdateType = source.readInt();
        this.UrlType = source.readInt();
        this.UpdateContent = source.readString();
    }

    public GetAppVersionRespInfo() {
    }

    protected GetAppVersionRespInfo(Parcel in) {
        this.AppName = in.readString();
        this.AppVersion = in.readInt();
        this.AppVersionCode = in.readString();
        this.AppUrl = in.readString();
        this.AppSize = in.readString();
        this.UpdateType = in.readInt();
        this.UrlType = in.readInt();
        this.UpdateContent = in.readString();
    }

    public static final Parcelable.Creator<GetAppVersionRespInfo> CREATOR = new Parcelable.Creator<GetAppVersionRespInfo>() {
        @Override
        public GetAppVersionRespInfo createFromParcel(Parcel source) {
            return new GetAppVersionRespInfo(source);
        }

        @Override
        public GetAppVersionRespInfo[] newArray(int size) {
            return new GetAppVersionRespInfo[size];
        }
    };
}
