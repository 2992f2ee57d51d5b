/*
 * Describes a quick tool entry by model ID, tool type and sort value, and sends it through an
 * Android Parcel as one long followed by two ints. The writer, readFromParcel and the Parcel
 * constructor all share that order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickToolsBean implements Parcelable {

    public long ModelID;
    public int ToolType;
    public int Sort;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ModelID);
        dest.writeInt(this.ToolType);
        dest.writeInt(this.Sort);
    }

    /**
     * Refills an existing instance instead of creating one. It must read the same long, int, int
     * sequence that writeToParcel wrote, or the values shift into the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.ModelID = source.readLong();
        this.ToolType = source.readInt();
        this.Sort = source.readInt();
    }

    public QuickToolsBean() {
    }

    protected QuickToolsBean(Parcel in) {
        this.ModelID = in.readLong();
        this.ToolType = in.readInt();
        this.Sort = in.readInt();
    }

    public static final Creator<QuickToolsBean> CREATOR = new Creator<QuickToolsBean>() {
        @Override
        public QuickToolsBean createFromParcel(Parcel source) {
            return new QuickToolsBean(source);
        }

        @Override
        public QuickToolsBean[] newArray(int size) {
            return new QuickToolsBean[size];
        }
    };

    @Override
    public String toString() {
        return "QuickToolsBean{" +
                "ModelID=" + ModelID +
                ", ToolType=" + ToolType +
                ", Sort=" + Sort +
                '}';
    }
}
