package com.almenia.data.bean.base;

import java.io.Serializable;

/**
 * Data is kept as a raw string, so callers parse it according to Code.
 */
public class BaseWrapperResInfo implements Serializable {
    /**
     * 200 成功
     * <br> 8001处理错误
     * <br> 8004参数错误(含参数无效)
     * <br> 8008 数据不存在
     * <br> 8010 数据已存在
     * <br> 8011无权限操作
     * <br>8012操作无效（含文件上传失败）
     * <br> 8501验证码无效
     * <br>8502注册失败
     * <br>8503无效的登录令牌
     * <br>8504登录过期
     * <br>8505用户名或密码错误
     * <br> 8506删除信息失败
     * <br>8507添加失败
     * <br>8508修改失败
     * <br>8509未进行登录
     * <br>8900服务器错误
     */
    public int Code;
    /**
     * 错误信息
     */
    public String Msg;
    public long TimeStamp;
    public String RequestID;
    public String Data;

}
