package com.example.guaguayunsdk.bean;

/**
 * H5 发起的 Google 支付参数
 */
public class GooglePayInfo {
}
