/*
 * Sends requests as form POSTs through one shared OkHttp client and reports each reply on the main
 * thread. A network error gives code -1, and a 401 skips parsing. Other replies are parsed into a
 * BynBaseModel and count as success only for HTTP 200 with result 1, which calls both success
 * overloads, message first.
 */
package com.rennolix.tjp.biyingniao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Byn 接口基类: 表单 POST 到 byn_domain/route, 返回与 Yz 接口相同的 {"result", "msg", "data"};
 * 401 -> onAuthorizationFailureCallback; 每次请求的回调在主线程, onComplete 最后.
 */
public class BynBaseApiUtils {

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback runs on the UI thread rather than on OkHttp's
     * worker thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected Context context;

    public BynBaseApiUtils(Context context) {
        this.context = context;
    }

    protected void postDataTask(String route, FormBody.Builder requestBody, @NonNull BynHttpCallback callback) {
        Request request = new Request.Builder().url(context.getString(R.string.byn_domain) + "/" + route).post(requestBody.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                handler.post(() -> {
                    callback.onFailureCallback(-1, e.getMessage());
                    callback.onComplete();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int code = response.code();
                // The body is read here on the worker thread, because string() is blocking I/O and
                // closes the body.
                String body = response.body().string();
                handler.post(() -> {
                    deliver(code, body, callback);
                    callback.onComplete();
                });
            }
        });
    }

    private void deliver(int code, String body, BynHttpCallback callback) {
        if (code == 401) {
            callback.onAuthorizationFailureCallback();
            return;
        }
        BynBaseModel model = new BynBaseModel();
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // A missing result counts as 0, which is then reported as a failure.
            model.result = json.has("result") ? json.get("result").getAsInt() : 0;
            model.msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
            JsonElement data = json.get("data");
            // A string or number is unwrapped ("data":"ok" gives ok), an object or array stays as
            // JSON text, and null or a missing data gives null.
            model.data = data == null || data.isJsonNull() ? null
                    : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        } catch (RuntimeException e) {
            // This covers a body that is not a JSON object too: on HTTP 200 the parser's message
            // is passed on, otherwise text such as "HTTP 500", with the HTTP code.
            callback.onFailureCallback(code, code == 200 ? e.getMessage() : "HTTP " + code);
            return;
        }
        if (code == 200 && model.result == 1) {
            callback.onSuccessCallback(model.msg);
            callback.onSuccessCallback(body, model);
        } else {
            // On HTTP 200 the code is the result value (result 0 gives code 0); otherwise it is
            // the HTTP status, for example 500.
            callback.onFailureCallback(code == 200 ? model.result : code, model.msg);
        }
    }
}
