/*
 * Holds a model entry with an id, a name, a display order and two image locations, and parcels
 * them as long, string, int, string, string. The Parcel constructor behind CREATOR reads them in
 * the same order, so a change on either side needs the matching change on the other.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelInfo implements Parcelable {

    public long ID;
    public String Name;
    public int ShowOrder;
    public String IconPath;
    public String BackgroundImgUrl;

    public ModelInfo(){

    }

    protected ModelInfo(Parcel in) {
        ID = in.readLong();
        Name = in.readString();
        // ShowOrder is the only int among the strings. Reading it out of place would misalign
        // IconPath and BackgroundImgUrl.
        ShowOrder = in.readInt();
        IconPath = in.readString();
        BackgroundImgUrl = in.readString();
    }

    public static final Creator<ModelInfo> CREATOR = new Creator<ModelInfo>() {
        @Override
        public ModelInfo createFromParcel(Parcel in) {
            return new ModelInfo(in);
        }

        @Override
        public ModelInfo[] newArray(int size) {
            return new ModelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(Name);
        dest.writeInt(ShowOrder);
        dest.writeString(IconPath);
        dest.writeString(BackgroundImgUrl);
    }
}
