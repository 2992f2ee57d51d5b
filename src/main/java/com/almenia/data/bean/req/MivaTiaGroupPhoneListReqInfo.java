/*
 * Paged request for a group's phone list that adds a group id, a model id and a search name to the
 * paged base request. GroupID starts at -1 and ModelID at 0; the field comments give their
 * meanings. MobileName is the value this class appends after the parent's fields in writeToParcel,
 * readFromParcel and the Parcel constructor alike.
 */
package com.almenia.data.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenia.data.bean.base.BasePageReqInfo;

public class MivaTiaGroupPhoneListReqInfo extends BasePageReqInfo implements Parcelable {
    public long GroupID = -1;//分组id0为无分组-1代表所有
    public int ModelID = 0; //优先级 0 全部 1手机 2 家居 3车机
    public String MobileName; // 搜索的名称

    public MivaTiaGroupPhoneListReqInfo() {
    }

    protected MivaTiaGroupPhoneListReqInfo(Parcel in) {
        // super(in) must run first so the parent consumes its own values before MobileName is
        // read.
        super(in);
        MobileName = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(MobileName);
    }

    /**
     * Refills an existing instance in the same order as writeToParcel: the parent's fields, then
     * MobileName.
     */
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        MobileName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MivaTiaGroupPhoneListReqInfo> CREATOR = new Creator<MivaTiaGroupPhoneListReqInfo>() {
        @Override
        public MivaTiaGroupPhoneListReqInfo createFromParcel(Parcel in) {
            return new MivaTiaGroupPhoneListReqInfo(in);
        }

        @Override
        public MivaTiaGroupPhoneListReqInfo[] newArray(int size) {
            return new MivaTiaGroupPhoneListReqInfo[size];
        }
    };
}
