/*
 * Adds a page number and a page size to the user request fields and carries them across Android
 * Parcels. writeToParcel, readFromParcel and the Parcel constructor all go user fields first, then
 * CurrentPage, then PageSize, so the three must keep that order together.
 */
package com.almenia.data.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表分页请求参数
 */
public class BasePageReqInfo extends BaseUserReqInfo implements Parcelable {
    /**
     * 当前页号
     */
    public int CurrentPage;

    /**
     * 每页分页数量
     */
    public int PageSize;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // UserID and AccessToken first (BaseUserReqInfo), then the page fields; the BaseReqInfo
        // fields are not parceled, so readers get them from their own constructors.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.CurrentPage);
        dest.writeInt(this.PageSize);
    }

    /**
     * Refills an existing object from a Parcel written by writeToParcel. The base class takes
     * UserID and AccessToken first, and then the two page ints are read.
     */
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.CurrentPage = source.readInt();
        this.PageSize = source.readInt();
    }

    public BasePageReqInfo() {
    }

    protected BasePageReqInfo(Parcel in) {
        super(in);
        this.CurrentPage = in.readInt();
        this.PageSize = in.readInt();
    }

    public static final Parcelable.Creator<BasePageReqInfo> CREATOR = new Parcelable.Creator<BasePageReqInfo>() {
        @Override
        public BasePageReqInfo createFromParcel(Parcel source) {
            return new BasePageReqInfo(source);
        }

        @Override
        public BasePageReqInfo[] newArray(int size) {
            return new BasePageReqInfo[size];
        }
    };

}
