/*
 * Computes an HMAC-SHA256 request signature whose input order and key both depend on r.
 */
package com.evtedex.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HMAC-SHA256(密钥+r, 按 r 排列的 data/RequestID/TimeStamp)，小写十六进制。
 * r 随请求一起发送，接收方用同一个 r 重算比对。
 */
public class SignUtil {

    private static final String SIGN_KEY = "evtedex.api.sign.";

    public static String sign(String data, String requestId, String timeStamp, int r) {
        try {
            String[] parts = {data, requestId, timeStamp};
            int start = Math.abs(r) % 3;
            // r 0-2 正序轮转，3-5 倒序轮转，6 与 0 同序但密钥不同
            int step = (Math.abs(r) / 3) % 2 == 0 ? 1 : 2;
            // Example with r = 4: start is 1 and step is 2, so the text is
            // requestId&data&timeStamp. Order uses the absolute value but the key uses r as
            // written, so r and -r share an order yet differ in key.
            String text = parts[start] + "&" + parts[(start + step) % 3] + "&" + parts[(start + 2 * step) % 3];
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((SIGN_KEY + r).getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes("UTF-8"))) {
                // Masking with 0xff keeps negative bytes in 00 to ff, so the 32-byte MAC becomes
                // 64 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
