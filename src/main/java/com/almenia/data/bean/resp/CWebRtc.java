/*
 * Parcelable holder for WebRtcDomain, WebSoket and DirectConten (two strings and an int),
 * flattened into a Parcel in that fixed order. writeToParcel encodes them, and the Parcel
 * constructor behind CREATOR or readFromParcel decodes them. Both decoders must read the three
 * values in exactly the write order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class CWebRtc implements Parcelable {

    public String WebRtcDomain;
    public String WebSoket;
    public int DirectConten;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.WebRtcDomain);
        dest.writeString(this.WebSoket);
        dest.writeInt(this.DirectConten);
    }

    public void readFromParcel(Parcel source) {
        this.WebRtcDomain = source.readString();
        this.WebSoket = source.readString();
        this.DirectConten = source.readInt();
    }

    public CWebRtc() {
    }

    /**
     * Used by CREATOR; a string written as null comes back as null.
     */
    protected CWebRtc(Parcel in) {
        this.WebRtcDomain = in.readString();
        this.WebSoket = in.readString();
        this.DirectConten = in.readInt();
    }

    public static final Parcelable.Creator<CWebRtc> CREATOR = new Parcelable.Creator<CWebRtc>() {
        @Override
        public CWebRtc createFromParcel(Parcel source) {
            return new CWebRtc(source);
        }

        @Override
        public CWebRtc[] newArray(int size) {
            return new CWebRtc[size];
        }
    };
}
