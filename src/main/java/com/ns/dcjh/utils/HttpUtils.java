/*
 * Posts a JSON object to a URL through one shared OkHttp client and reports to HttpCallback on the
 * caller's looper. onStart runs synchronously, before the request is queued. onSuccess or onError
 * follows later, posted through a Handler bound to that looper.
 */
package com.ns.dcjh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 以json提交数据，回调在调用线程的Looper上执行
     */
    public static void post(Context context, String url, JSONObject json, final HttpCallback callback) {
        // A thread without a looper, such as a plain worker thread, falls back to the main looper,
        // so callbacks still run on a looper thread.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : context.getMainLooper();
        final Handler handler = new Handler(looper);
        callback.onStart();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Body and status are read here on OkHttp's callback thread, and only these values
                // cross to the handler. A missing body becomes an empty string; a non-2xx status
                // reports as "HTTP <code>".
                final String result = response.body() != null ? response.body().string() : "";
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                handler.post(() -> {
                    if (ok) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError("HTTP " + code);
                    }
                });
            }
        });
    }
}
