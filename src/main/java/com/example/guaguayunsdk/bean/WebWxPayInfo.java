package com.example.guaguayunsdk.bean;

/**
 * H5 发起的微信支付参数
 */
public class WebWxPayInfo {
}
