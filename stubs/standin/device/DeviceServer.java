// Stand-in for the cloud-phone device side: its signalling/screenshot WebSocket, direct (ws) and through the
// gateway (wss, self-signed), on 127.0.0.1 only. Speaks the JSON the app's socket clients send and read.
package standin.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 5001 auth (token from allowToken) → {type 5001, isSuccess, Width, Height, Orientation, quality, ExportArea};
 * 5101 offer → 5101 answer + one 5102 candidate; 5102 kept; 5005 restart and 5007 screenshot answered;
 * 5027/5030 stored and echoed; other commands kept without answer. Unauthorised commands get isSuccess 0.
 */
public class DeviceServer {
    private static final char[] PASS = "standin".toCharArray();
    private static DeviceServer shared;

    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, int[]> settings = new ConcurrentHashMap<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final Set<String> refusedRestarts = ConcurrentHashMap.newKeySet();
    private final List<byte[]> receivedBytes = new CopyOnWriteArrayList<>();
    private final String screenshot;
    private final Endpoint ws;
    private final Endpoint wss;

    public static synchronized DeviceServer shared() {
        if (shared == null) {
            try {
                shared = new DeviceServer();
            } catch (Exception e) {
                throw new IllegalStateException("device stand-in failed to start", e);
            }
        }
        return shared;
    }

    private DeviceServer() throws Exception {
        BufferedImage image = new BufferedImage(72, 128, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 128; y++) for (int x = 0; x < 72; x++) image.setRGB(x, y, 0x3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        screenshot = Base64.getEncoder().encodeToString(png.toByteArray());
        ws = new Endpoint(null);
        wss = new Endpoint(sslContext());
    }

    /** Plain ws port: the direct form ws://127.0.0.1:wsPort. */
    public int wsPort() {
        return ws.getPort();
    }

    /** TLS port: the gateway form wss://127.0.0.1:wssPort/{port}/{ip}/. */
    public int wssPort() {
        return wss.getPort();
    }

    public void allowToken(String token, long mobileDeviceId) {
        tokens.put(token, mobileDeviceId);
    }

    /** The device behind this token answers its next 5005 with isSuccess 0, as one that cannot restart now. */
    public void refuseRestart(String token) {
        refusedRestarts.add(token);
    }

    /** Every text message received, in order. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Every binary message received (camera frames), in order. */
    public List<byte[]> receivedBytes() {
        return new ArrayList<>(receivedBytes);
    }

    /** Pushes a message to every open connection (e.g. 5003 rotation, 5010 kick-out, 5028 scan). */
    public void sendToAll(String json) {
        ws.broadcast(json);
        wss.broadcast(json);
    }

    private void answer(WebSocket conn, String message) {
        JSONObject request;
        try {
            request = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        if (request == null) return;
        int type = request.getIntValue("type");
        String token = request.getString("deviceToken");
        JSONObject reply = new JSONObject();
        reply.put("type", type);
        if (type == 5001) {
            if (token == null || !tokens.containsKey(token)) {
                reply.put("isSuccess", 0);
            } else {
                conn.setAttachment(token);
                int[] s = settings(token);
                reply.put("isSuccess", 1);
                reply.put("Width", 720);
                reply.put("Height", 1280);
                reply.put("Orientation", 0);
                reply.put("quality", s[0]);
                reply.put("ExportArea", s[1]);
            }
            conn.send(reply.toJSONString());
            return;
        }
        String session = conn.getAttachment();
        if (session == null) {
            reply.put("isSuccess", 0);
            conn.send(reply.toJSONString());
            return;
        }
        switch (type) {
            case 5101:
                JSONObject offer = request.getJSONObject("sdp");
                if (offer == null || offer.getString("sdp") == null) return;
                JSONObject sdp = new JSONObject();
                sdp.put("type", "answer");
                sdp.put("sdp", answerSdp(offer.getString("sdp")));
                reply.put("sdp", sdp);
                conn.send(reply.toJSONString());
                JSONObject ice = new JSONObject();
                ice.put("sdpMid", "0");
                ice.put("sdpMLineIndex", 0);
                ice.put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 " + (40000 + (session.hashCode() & 0xFFF)) + " typ host generation 0");
                JSONObject candidate = new JSONObject();
                candidate.put("type", 5102);
                candidate.put("ice", ice);
                conn.send(candidate.toJSONString());
                return;
            case 5005:
                reply.put("isSuccess", refusedRestarts.remove(session) ? 0 : 1);
                break;
            case 5007:
                reply.put("isSuccess", 1);
                reply.put("base64", screenshot);
                break;
            case 5027:
                settings(session)[0] = request.getIntValue("quality");
                reply.put("isSuccess", 1);
                reply.put("quality", settings(session)[0]);
                break;
            case 5030:
                settings(session)[1] = request.getIntValue("ExportArea");
                reply.put("isSuccess", 1);
                reply.put("ExportArea", settings(session)[1]);
                break;
            default:
                return;
        }
        conn.send(reply.toJSONString());
    }

    private int[] settings(String token) {
        int[] s = settings.get(token);
        if (s == null) {
            settings.putIfAbsent(token, new int[]{1, 1});
            s = settings.get(token);
        }
        return s;
    }

    /** The device's answer mirrors the offer's sections, sending where the app receives. */
    private static String answerSdp(String offer) {
        StringBuilder b = new StringBuilder();
        int section = -1;
        for (String line : offer.split("\r?\n")) {
            if (line.startsWith("o=")) line = "o=- 4611731400430051336 2 IN IP4 127.0.0.1";
            else if (line.startsWith("a=ice-ufrag:")) line = "a=ice-ufrag:dev0";
            else if (line.startsWith("a=ice-pwd:")) line = "a=ice-pwd:devicestandinpassword0000";
            else if (line.equals("a=setup:actpass")) line = "a=setup:active";
            else if (line.equals("a=recvonly")) line = "a=sendonly\r\na=msid:device device" + section;
            else if (line.equals("a=msid-semantic: WMS")) line = "a=msid-semantic: WMS device";
            if (line.startsWith("m=")) section++;
            b.append(line).append("\r\n");
        }
        return b.toString();
    }

    /** A self-signed key for 127.0.0.1 made once per JVM with the JDK's keytool; the JVM's trust store gets its certificate. */
    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("standin.device.keystore");
        if (path == null) {
            new File(System.getProperty("java.io.tmpdir")).mkdirs();
            File file = File.createTempFile("standin-device", ".p12");
            file.delete();
            file.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "device", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "standin", "-keypass", "standin")
                    .redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(process.getInputStream(), out);
            if (process.waitFor() != 0) throw new IllegalStateException("keytool: " + out.toString("UTF-8"));
            trust(load("PKCS12", file.getPath(), PASS).getCertificate("device"));
            path = file.getPath();
            System.setProperty("standin.device.keystore", path);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load("PKCS12", path, PASS), PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        context.createSSLEngine(); // sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first
        return context;
    }

    /** The clients check certificates with the default trust managers: trust the JVM's current anchors plus this one. */
    private static void trust(java.security.cert.Certificate certificate) throws Exception {
        KeyStore store;
        try {
            String current = System.getProperty("javax.net.ssl.trustStore",
                    System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts");
            String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
            store = load(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()), current, password.toCharArray());
        } catch (Exception e) {
            store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
        }
        store.setCertificateEntry("standin-device", certificate);
        File file = File.createTempFile("standin-trust", ".p12");
        file.deleteOnExit();
        KeyStore out = KeyStore.getInstance("PKCS12");
        out.load(null, null);
        for (String alias : java.util.Collections.list(store.aliases())) {
            if (store.isCertificateEntry(alias)) out.setCertificateEntry(alias, store.getCertificate(alias));
        }
        try (OutputStream os = new FileOutputStream(file)) {
            out.store(os, PASS);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
    }

    private static KeyStore load(String type, String path, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance(type);
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        return store;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    private class Endpoint extends WebSocketServer {
        private final CountDownLatch started = new CountDownLatch(1);
        private volatile Exception failure;

        Endpoint(SSLContext ssl) throws Exception {
            super(new InetSocketAddress("127.0.0.1", 0));
            if (ssl != null) setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
            setReuseAddr(true);
            setDaemon(true);
            start();
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) throw new IllegalStateException("not started", failure);
            // Java-WebSocket's selector can set a connection back to read-only just after a worker queued a
            // reply, and that reply then waits for the next send: raise the write demand again while one waits.
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "device-standin-flush");
                t.setDaemon(true);
                return t;
            }).scheduleWithFixedDelay(() -> {
                for (WebSocket conn : getConnections()) {
                    try {
                        if (conn.hasBufferedData()) onWriteDemand(conn);
                    } catch (RuntimeException closing) {
                        // closed meanwhile
                    }
                }
            }, 50, 50, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
            answer(conn, message);
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            receivedBytes.add(bytes);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
