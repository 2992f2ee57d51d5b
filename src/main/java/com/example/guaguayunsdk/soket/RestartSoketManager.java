/*
 * Runs a one-shot WebSocket exchange that asks the server to restart a device and reports the
 * outcome through RestartCallback. sendMessage builds the endpoint from the stored base address,
 * the port and the device's LAN IP, converts a non-ASCII host to Punycode, and starts a fresh
 * client. The client sends a 5001 request when the socket opens and sends the 5005 command after a
 * successful 5001 reply. On the 5005 reply it calls RestartCallback or RestartFail and closes.
 * Socket errors and abnormal closes also report RestartFail, and failReported keeps an error
 * followed by an abnormal close from reporting twice.
 */
package com.example.guaguayunsdk.soket;

import com.alibaba.fastjson.JSON;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.manager.PreManager;
import com.almenia.data.bean.soket.SenCmdRequest;
import com.almenia.data.bean.soket.WebSoketRequest;
import com.almenia.data.bean.soket.WebSoketResp;
import com.almenia.data.model.UserManager;

import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

public class RestartSoketManager {


    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed manager.
     */
    private static volatile RestartSoketManager manager;

    public static RestartSoketManager getInstance(){
        if (manager == null){
            synchronized (RestartSoketManager.class){
                if (manager == null){
                    manager = new RestartSoketManager();

                }
            }
        }
        return manager;

    }

    /**
     * Returns the URL untouched when it is non-empty printable ASCII. Anything else goes to
     * convertToPunycode, which hands the input back unchanged if it cannot split it into scheme,
     * host and path.
     */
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
        // Pattern.matches needs the whole string to match, so a single tab, newline or non-ASCII
        // character fails it. The '+' makes an empty string fail too, and an empty URL then falls
        // into convertToPunycode's catch and comes back as is.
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
     * Each call builds and connects its own client, which the manager does not keep, so several
     * restarts can run at once. connect() returns at once, and the outcome arrives later on the
     * client's thread through callback. The port is appended to the base address with no separator
     * added. A URISyntaxException is only logged, and callback is then never called.
     */
    public void sendMessage(long mobileDeviceId,String localIp,String webRtcPort,String token,RestartCallback callback) {
        try {

            // 构造WebSocket URL
            String webSocketURL = PreManager.getInstance().getWebSoket() + webRtcPort;
            // The device's LAN IP is appended as a trailing path segment, for example base + port +
            // "/10.0.0.5/".
            URI uri = new URI( validateAndConvertUrl(webSocketURL + "/" + localIp+"/"));
            MyWebSocketClient myWebSocketClient = new MyWebSocketClient(uri,token,mobileDeviceId,callback);
            myWebSocketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            System.out.println("WebSocket URI is invalid.");
        }
    }

    //声明一个callback
    public  interface RestartCallback {
        void RestartCallback(String token);
        void RestartFail();
    }


    // WebSocket客户端类
    private class MyWebSocketClient extends WebSocketClient {

        private RestartCallback  callback;
        private boolean failReported;
        private String deviceToken;
        private long MobileDeviceID;

        public MyWebSocketClient(URI serverURI,String token,long MobileDeviceID, RestartCallback  callback) {
            super(serverURI);
            initSslSocketFactory();
            this.callback = callback;
            deviceToken = token;
            this.MobileDeviceID = MobileDeviceID;
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            MLog.e("mySoket", "onOpen");
            WebSoketRequest cmd = new WebSoketRequest();
            cmd.type = "5001";
            cmd.deviceToken = deviceToken;
            cmd.userid =UserManager.getInstance().getUserId();
            cmd.type2 = "102";
            send(JSON.toJSONString(cmd));
        }

        @Override
        public void onMessage(String message) {
             MLog.e("mySoket","onMessage");

            // Replies that fail to parse, and types other than 5001 and 5005, are ignored. A 5001
            // reply whose isSuccess is not 1 sends nothing and calls no callback.
            WebSoketResp resp = JsonUtil.parsData(message, WebSoketResp.class);
            if (resp!=null && resp.type ==5001){
                if (resp.isSuccess==1){
                    //发送重启指令
                    SenCmdRequest senCmdRequest = new SenCmdRequest();
                    senCmdRequest.type = 5005;
                    senCmdRequest.deviceToken = deviceToken;
                    send(JSON.toJSONString(senCmdRequest));
                }
            }else if (resp!=null && resp.type ==5005){
                // Both outcomes close with close(), which sends a normal close code, so onClose
                // does not add a second RestartFail through its ABNORMAL_CLOSE check.
                if (resp.isSuccess==1){
                    //重启成功回调
                callback.RestartCallback(deviceToken);
                    //断开连接
                    closeConnection();
                }else {
                    callback.RestartFail();
                    closeConnection();
                }
            }



        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
             MLog.e("mySoket","onClose");

            //非正常断开
            if (code == CloseFrame.ABNORMAL_CLOSE && !failReported){
                // Only ABNORMAL_CLOSE reports failure here. A close with any other code, including
                // the one that follows a 5005 reply, calls no callback.
                callback.RestartFail();

            }
        }

        @Override
        public void onError(Exception ex) {
            MLog.e("mySoket","onError"+ex.toString());

            ex.printStackTrace();
            // onClose then skips its abnormal-close report, so the callback runs once.
            failReported = true;
            callback.RestartFail();
        }

        // 终止连接
        public void closeConnection() {
            // close() starts the closing handshake and returns, and onClose runs later on the
            // socket thread.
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
