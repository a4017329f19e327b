/*
 * Has two entry points. post runs a request on a new thread and always delivers one callback on
 * the main looper. request runs on the caller's thread and throws on failure. The form holds the
 * common fields, then the caller's fields, skipping null values, URL-encoded as UTF-8. Only an
 * HTTP 200 reply is parsed, as a JSON object. post turns any exception into code -1 with the
 * exception message.
 */
package com.zalrator.game.sdkrequest;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrator.game.frame.ZalraTorManager;
import com.zalrator.game.model.RoleInfos;
import com.zalrator.game.sdk.manage.UserInfoManage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends every request of the SDK to its server: a form POST to QuickConstants.serverUrl plus a
 * path, with the common fields added, whose JSON reply {"code":..,"msg":..,"data":{..}} is read
 * with Gson into the bean the caller names.
 */
public class SdkRequest {

    /**
     * One Gson instance serves all threads; Gson is thread-safe.
     */
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Gets the reply on the main looper; a request that failed has code -1 and a null bean. */
    public interface Callback<T> {
        void onReply(int code, String msg, T bean);
    }

    /** Runs the request on a thread of its own and hands the reply to the main looper. */
    public static <T> void post(final String path, final Map<String, String> fields, final Class<T> type,
                                final Callback<T> callback) {
        // A new thread for each call, with no pool or limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String msg;
                T bean = null;
                try {
                    JsonObject reply = request(path, fields);
                    // A reply without "code", or an empty body that parses to null, throws here
                    // and leaves code at -1.
                    code = reply.get("code").getAsInt();
                    msg = reply.has("msg") ? reply.get("msg").getAsString() : "";
                    // If mapping throws here, code keeps the server's value, for example 1, but
                    // the bean stays null and msg becomes the exception message.
                    bean = GSON.fromJson(reply, type);
                } catch (Exception e) {
                    // A null exception message becomes the text "null".
                    msg = String.valueOf(e.getMessage());
                }
                final int c = code;
                final String m = msg;
                final T b = bean;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReply(c, m, b);
                    }
                });
            }
        }).start();
    }

    /** Runs the request on the calling thread and returns the whole reply. */
    public static JsonObject request(String path, Map<String, String> fields) throws IOException {
        // Insertion order puts common fields first; a caller key that repeats one replaces its
        // value but keeps its place.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("product_code", QuickConstants.productCode);
        form.put("product_key", QuickConstants.productKey);
        form.put("sdk_version", QuickConstants.sdk_version);
        form.put("sdk_platform", QuickConstants.sdk_platform);
        // Null before sign-in and after logout, and then left out of the body.
        form.put("token", UserInfoManage.getInstance().getAccessToken());
        form.put("user_name", UserInfoManage.getInstance().getUserName());
        RoleInfos role = ZalraTorManager.getGameRoleInfo();
        if (role != null) {
            form.put("server_id", role.getServer_id());
            form.put("role_id", role.getRole_id());
        }
        if (fields != null) {
            form.putAll(fields);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Null values are dropped entirely, not sent as empty strings.
            if (e.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // For example {a="1 2", b="x&y"} encodes to a=1+2&b=x%26y.
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The path is appended as given, so it must begin with "/".
        HttpURLConnection conn = (HttpURLConnection) new URL(QuickConstants.serverUrl + path).openConnection();
        // Exceeding either 10 s timeout throws, which post reports as code -1.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 throws before the body is read.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        // The whole body is decoded as UTF-8; an empty body yields null.
        return GSON.fromJson(buf.toString("UTF-8"), JsonObject.class);
    }
}
