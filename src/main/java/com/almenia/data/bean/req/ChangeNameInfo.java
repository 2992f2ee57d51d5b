package com.almenia.data.bean.req;

import android.os.Parcelable;

import com.almenia.data.bean.base.BaseUserReqInfo;

/**
 * The fields of this class have no parcel code here, so only the parent's parcelling applies to
 * them.
 */
public class ChangeNameInfo extends BaseUserReqInfo implements Parcelable {


    //1-绑定 2-解绑 3-备注retype 4-隔空桌面
    public int Func;

    //设备id
    public long MobileDeviceID;
    //传递名字 备注
    public String Name;
    //备注状态 1 已经绑定  0未解绑  12 未解绑 13绑定错误
    public int State;


}
