/*
 * Keeps one WebSocket client at a time and lets callers connect it, send raw text through it and
 * close it. ConnectSoket creates and connects a client only when none is held or the held one has
 * closed. sendMessage and closeConnection then act on that same held client. On open the client
 * sends the same 5001 request as RestartSoketManager, built from the device token and the current
 * user id.
 */
package com.example.guaguayunsdk.soket;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.log.MLog;
import com.almenia.data.bean.soket.WebSoketRequest;
import com.almenia.data.bean.soket.WebSoketResp;
import com.almenia.data.model.UserManager;

import java.net.IDN;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class SoketVideoManager {

    private static volatile SoketVideoManager manager;

    public static SoketVideoManager getInstance(){
        if (manager == null){
            synchronized (SoketVideoManager.class){
                if (manager == null){
                    manager = new SoketVideoManager();

                }
            }
        }
        return manager;

    }




    private  String validateAndConvertUrl(String url) {
        // 检查 URL 是否包含非 ASCII 字符
        if (!isValidUrl(url)) {
            return convertToPunycode(url);
        }
        return url;
    }

    private  boolean isValidUrl(String url) {
        // 使用正则表达式检查 URL 是否只包含 ASCII 字符
        String pattern = "[\\x20-\\x7E]+"; // 这个正则表达式只匹配 ASCII 字符
        return Pattern.matches(pattern, url);
    }

    private  String convertToPunycode(String url) {
        // 提取 URL 中需要转换的部分，例如域名
        try {
            String[] parts = url.split("//");
            String domain = parts[1].split("/")[0];
            String punycodeDomain = toPunycode(domain);

            // 将原始 URL 的域名部分替换为 Punycode 编码的域名
            return parts[0] + "//" + punycodeDomain + url.substring(url.indexOf("/", parts[0].length() + 2));
        }catch (Exception e){
            e.printStackTrace();
            return url;
        }

    }

    private  String toPunycode(String domain) {
        try {
            return IDN.toASCII(domain);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            return domain;
        }

    }

    /**
     * The one client shared by ConnectSoket, sendMessage and closeConnection. A closed client
     * stays here until the next ConnectSoket replaces it.
     */
    private MyWebSocketClient mclient;

    /**
     * A new client is created only when none exists or the previous one is closed, so the URI,
     * token, id and callback from later calls are ignored while mclient is not closed.
     */
    public void ConnectSoket(URI websoket,String token,long Mobileid,ImageViewUpdateCallback callback) {
        try {

            // isClosed() is true only once the socket has fully closed, so a call made while the
            // held client is still connecting or closing returns without doing anything.
            if (mclient==null || mclient.isClosed()) {
                mclient = new MyWebSocketClient(websoket, token, Mobileid, callback);
            } else {
                return;
            }
            // Connection exceptions are only logged here.
            mclient.connect();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("WebSocket URI is invalid.");
        }
    }

    /**
     * Sends through the held client without checking its state. The library's send() throws if the
     * socket is not open, so call this only after the connection is up.
     */
    public void sendMessage(String message) {
        if (mclient!=null){
            mclient.send(message);
        }
    }

    /**
     * Closes the held client only if it is open. mclient is kept, so once the close completes, a
     * later ConnectSoket finds it closed and builds a new one.
     */
    public void closeConnection(long mobileDeviceId) {
       if (mclient!=null && mclient.isOpen()){
           mclient.closeConnection();
       }
    }

    //声明一个callback
    public  interface ImageViewUpdateCallback {
        void onImageReceived(Bitmap bitmap,long deviceid);
    }


    // WebSocket客户端类
    private class MyWebSocketClient extends WebSocketClient {

        private ImageViewUpdateCallback  callback;
        private String deviceToken;
        private long MobileDeviceID;

        public MyWebSocketClient(URI serverURI,String token,long MobileDeviceID, ImageViewUpdateCallback  callback) {
            super(serverURI);
            // Set up inside the constructor, before ConnectSoket calls connect(), so the TLS
            // socket factory is in place for the connection. A setup exception is only printed and
            // no factory is set.
            initSslSocketFactory();
            this.callback = callback;
            deviceToken = token;
            this.MobileDeviceID = MobileDeviceID;
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            MLog.e("mySoket", "onOpen");
            // The login request goes out as soon as the socket opens and carries the token given
            // to ConnectSoket.
            WebSoketRequest cmd = new WebSoketRequest();
            cmd.type = "5001";
            cmd.deviceToken = deviceToken;
            cmd.userid =UserManager.getInstance().getUserId();
            cmd.type2 = "102";
            send(JSON.toJSONString(cmd));
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            super.onMessage(bytes);

        }

        @Override
        public void onMessage(String message) {
            MLog.e("mySoket","onMessage");

            WebSoketResp resp = JsonUtil.parsData(message, WebSoketResp.class);



        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            MLog.e("mySoket","onClose");
        }

        @Override
        public void onError(Exception ex) {
            MLog.e("mySoket","onError"+ex.toString());

            ex.printStackTrace();
        }

        // 终止连接
        public void closeConnection() {
            this.close(); // 关闭WebSocket连接
        }

        void  initSslSocketFactory()  {
            final SSLContext sslContext;
            try {
                sslContext = SSLContext.getInstance("SSL");
                // Default trust managers: server certificates are validated by the platform
                sslContext.init(null, null, new SecureRandom());
                final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                setSocketFactory(sslSocketFactory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }





}
