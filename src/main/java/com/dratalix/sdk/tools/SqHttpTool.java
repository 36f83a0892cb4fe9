/*
 * Sends one request per call on a new thread and always answers once on the main thread. postSq
 * builds the JSON body, swaps in the configured server and starts the thread; post signs the body,
 * sends it and returns the raw answer text. A code of 0 gives onSuccess with the answer's data,
 * any other code or any exception gives onFail with a message.
 */
package com.dratalix.sdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dratalix.sdk.inter.SqHttpCallBackListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Posts a request map as JSON to the SDK server off the main thread and answers on it. The URL
 * ends in "sign=", to which the lower-case hex MD5 of the body is added; the configured server
 * takes the place of the fixed host.
 */
public class SqHttpTool {
    /**
     * Every occurrence in the URL is replaced by the dratalix_server meta-data value from
     * SqConfig.
     */
    private static final String FIXED_HOST = "https://pubapi.sdk.example";
    private static final SqHttpTool instance = new SqHttpTool();

    public static SqHttpTool getInstance() {
        return instance;
    }

    public void postSq(Activity act, String url, Map<String, Object> map, final SqHttpCallBackListener listener) {
        // Built once on the calling thread; post signs these same bytes, so the signature matches
        // exactly what is sent.
        final byte[] body = new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8);
        final String target = url.replace(FIXED_HOST, SqConfig.instance(act).getServer());
        // Bound to the main looper, so both callbacks run on the main thread whichever thread
        // called postSq.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                try {
                    JSONObject answer = new JSONObject(post(target, body));
                    // A missing code counts as -1, a failure. For example {"code":0} without data
                    // gives onSuccess with an empty object, and {"code":3,"msg":"x"} gives
                    // onFail("x").
                    if (answer.optInt("code", -1) == 0) {
                        final JSONObject data = answer.has("data") ? answer.getJSONObject("data") : new JSONObject();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(data);
                            }
                        });
                        return;
                    }
                    msg = answer.optString("msg", "请求失败");
                } catch (Exception e) {
                    // Connection errors, an error status (HttpURLConnection's getInputStream
                    // throws for it) and a non-JSON answer all end here as one failure message.
                    msg = "网络异常：" + e;
                }
                final String failure = msg;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(failure);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, byte[] body) throws Exception {
        // %032x pads to 32 hex digits, since BigInteger drops leading zeros: a digest starting
        // with byte 00 would otherwise give only 30.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        // The sign is appended directly, so the URL must already end in "sign=".
        HttpURLConnection connection = (HttpURLConnection) new URL(url + sign).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(answer);
        }
        // The answer is decoded as UTF-8 whatever the response's headers say.
        return answer.toString("UTF-8");
    }
}
