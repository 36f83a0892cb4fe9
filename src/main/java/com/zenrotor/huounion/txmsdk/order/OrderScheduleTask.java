/*
 * Confirms YSDK payments with the game's server. start(order) records the order and queues a poll,
 * which POSTs the order as JSON to the server named by ysdk_order_server, up to MAX_TIMES tries.
 * On a paid answer the poll drops the order and reports success on the main thread. Orders that
 * are never confirmed stay in the list for the no-argument start(), and cancel() stops the worker
 * thread.
 */
package com.zenrotor.huounion.txmsdk.order;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.gson.Gson;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.util.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the game's server, off the main thread, whether YSDK payments have arrived. An order is
 * polled a bounded number of times and kept until it is paid; start() polls the kept orders again.
 */
public class OrderScheduleTask {
    /**
     * Five tries with 500 ms between them means four sleeps, so a poll gives up after at least two
     * seconds plus the time of five requests.
     */
    static final int MAX_TIMES = 5;
    static final long INTERVAL_MS = 500;

    private static final OrderScheduleTask instance = new OrderScheduleTask();

    /**
     * Copy-on-write because the worker thread removes orders while start() may be iterating on the
     * caller's thread; the iteration sees a snapshot.
     */
    private final List<YsdkOrder> orders = new CopyOnWriteArrayList<>();
    /**
     * Created on the first poll and again after each cancel. Its single thread runs the polls one
     * after another, so a queued poll waits for the earlier ones.
     */
    private ExecutorService executor;

    public static OrderScheduleTask getInstance() {
        return instance;
    }

    /**
     * Polls a new order; when it stays unpaid the game hears a failure.
     */
    public synchronized void start(YsdkOrder order) {
        orders.add(order);
        poll(order, true);
    }

    /**
     * Polls the kept orders again; only a payment that has arrived is reported.
     */
    public synchronized void start() {
        for (YsdkOrder order : orders) {
            poll(order, false);
        }
    }

    public synchronized void cancel() {
        if (executor != null) {
            // shutdownNow interrupts a sleeping poll, whose InterruptedException branch returns
            // without reporting, and polls still queued never run.
            executor.shutdownNow();
            executor = null;
        }
    }

    private void poll(final YsdkOrder order, final boolean reportUnpaid) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Read on the caller's thread when the poll is queued, not when it runs.
        final String server = HuoUnionSDK.getInstance().getSDKParams().getString("ysdk_order_server");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < MAX_TIMES; i++) {
                    try {
                        if (i > 0) {
                            Thread.sleep(INTERVAL_MS);
                        }
                        if (isPaid(server, order)) {
                            orders.remove(order);
                            report(1, "支付成功");
                            return;
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        LogUtils.e("order poll failed: " + e);
                    }
                }
                if (reportUnpaid) {
                    report(-1, "支付未完成");
                }
            }
        });
    }

    private static void report(final int code, final String msg) {
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionPayFetcher.onChannelPayResult(code, msg);
            }
        });
    }

    private static boolean isPaid(String server, YsdkOrder order) throws Exception {
        byte[] body = new Gson().toJson(order).getBytes(StandardCharsets.UTF_8);
        // The sign is the MD5 of the exact body bytes as lowercase hex, zero-padded to 32 digits;
        // without the padding, a digest starting with a zero byte would give fewer digits.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/api/order/query?sign=" + sign).openConnection();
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
        JSONObject json = new JSONObject(answer.toString("UTF-8"));
        // The order counts as paid only when code is 0 and data.paid is true. A missing data
        // object throws, which counts as a failed try.
        return json.optInt("code", -1) == 0 && json.getJSONObject("data").optBoolean("paid");
    }
}
