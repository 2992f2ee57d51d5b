/*
 * Parcels two lists of strings, QQ then WeChat, as consecutive string lists. The Parcel
 * constructor and readFromParcel must decode them in that same order.
 */
package com.almenia.data.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Customers0 implements Parcelable {

    public List<String> QQ;
    public List<String> WeChat;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.QQ);
        dest.writeStringList(this.WeChat);
    }

    public void readFromParcel(Parcel source) {
        // createStringArrayList builds a fresh ArrayList, so any previous list is replaced rather
        // than appended to; a list written as null is read back as null.
        this.QQ = source.createStringArrayList();
        this.WeChat = source.createStringArrayList();
    }

    public Customers0() {
    }

    protected Customers0(Parcel in) {
        this.QQ = in.createStringArrayList();
        this.WeChat = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Customers0> CREATOR = new Parcelable.Creator<Customers0>() {
        @Override
        public Customers0 createFromParcel(Parcel source) {
            return new Customers0(source);
        }

        @Override
        public Customers0[] newArray(int size) {
            return new Customers0[size];
        }
    };
}
