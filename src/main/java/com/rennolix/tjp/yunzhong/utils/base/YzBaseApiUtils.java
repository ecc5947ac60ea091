/*
 * Builds and sends Yz requests. Each helper turns a route plus a form or map into a POST (form,
 * multipart or JSON) or a GET with query parameters, and send enqueues it on one shared
 * OkHttpClient. Replies arrive on an OkHttp thread and are posted to the main thread. There, reply
 * restores the request's callback before deliver parses the envelope and calls the protected hooks
 * that subclasses override. The callback field is the only state the requests share.
 */
package com.rennolix.tjp.yunzhong.utils.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description Yz 接口基类: 地址为 yz_domain + yz_i + route, 返回 {"result", "msg", "data"}.
 * result 1 -> onSuccessCallback, 0 或 HTTP 错误 -> onFailureCallback, 401 (token 无效) ->
 * onAuthorizationFailureCallback; 所有回调在主线程, onComplete 最后. 每个请求的结果交给发出它时的
 * callback, 同一实例上重叠的请求各自收到自己的结果.
 */
public class YzBaseApiUtils {

    /**
     * Static, so every instance shares one client with its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Bound to the main looper; every reply and failure is posted through it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected Context context;
    protected YzSpImp yzSpImp;
    /**
     * Set by each request method before it sends; while a reply is delivered it is the callback of
     * that reply's request.
     */
    protected YzHttpCallback callback;

    public YzBaseApiUtils(Context context) {
        this.context = context;
        this.yzSpImp = YzSpImp.getInstance(context);
    }

    /**
     * The route text is appended as is, unencoded: route "a.b" gives
     * <yz_domain>/api.php?i=<yz_i>&route=a.b.
     */
    private String url(String route) {
        return context.getString(R.string.yz_domain) + "/api.php?i=" + context.getString(R.string.yz_i) + "&route=" + route;
    }

    protected void postDataTask(String route, FormBody.Builder requestBody) {
        send(new Request.Builder().url(url(route)).post(requestBody.build()));
    }

    protected void postDataTask(String route, MultipartBody.Builder requestBody) {
        send(new Request.Builder().url(url(route)).post(requestBody.build()));
    }

    /**
     * Copies each form pair into a flat JSON object of strings. Repeated names keep the last
     * value, so a=1 then a=2 sends {"a":"2"}.
     */
    protected void postDataTaskByJson(String route, FormBody.Builder requestBody) {
        FormBody form = requestBody.build();
        JsonObject json = new JsonObject();
        for (int i = 0; i < form.size(); i++) {
            json.addProperty(form.name(i), form.value(i));
        }
        send(new Request.Builder().url(url(route)).post(RequestBody.create(json.toString(), JSON)));
    }

    /**
     * org.json serialises the map's values by their types, so numbers, booleans and nested maps
     * keep their JSON shape.
     */
    protected void postDataTaskByJson(String route, Map<String, Object> map) {
        send(new Request.Builder().url(url(route)).post(RequestBody.create(new JSONObject(map).toString(), JSON)));
    }

    /**
     * The form is used only for its pairs, which become query parameters encoded by HttpUrl; no
     * body is sent.
     */
    protected void getDataTask(String route, FormBody.Builder requestBody) {
        FormBody form = requestBody.build();
        HttpUrl.Builder url = HttpUrl.get(url(route)).newBuilder();
        for (int i = 0; i < form.size(); i++) {
            url.addQueryParameter(form.name(i), form.value(i));
        }
        send(new Request.Builder().url(url.build()).get());
    }

    private void send(Request.Builder request) {
        // Captured now because a later request may replace the field before this one answers; the
        // reply is then routed to this copy.
        YzHttpCallback requestCallback = callback;
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network errors report code -1 with the exception message, which may be null.
                handler.post(() -> reply(requestCallback, () -> onFailureCallback(-1, e.getMessage())));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int code = response.code();
                // The body is read here on OkHttp's thread, which also closes it, so no network
                // I/O happens on the main thread.
                String body = response.body().string();
                handler.post(() -> reply(requestCallback, () -> deliver(code, body)));
            }
        });
    }

    /** Hands a reply, then onComplete, to the callback of the request it answers. */
    private void reply(YzHttpCallback requestCallback, Runnable delivery) {
        // Points callback at this request's listener while its hooks run.
        callback = requestCallback;
        delivery.run();
        // the reply may have sent the next request, which set its own callback
        callback = requestCallback;
        // Runs after every reply, including failures and 401.
        onComplete();
    }

    private void deliver(int code, String body) {
        // A 401 skips parsing and the failure hook.
        if (code == 401) {
            onAuthorizationFailureCallback();
            return;
        }
        YzBaseModel model;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            model = new YzBaseModel();
            // A missing result counts as 0, which is a failure.
            model.result = json.has("result") ? json.get("result").getAsInt() : 0;
            model.msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
            JsonElement data = json.get("data");
            // A missing or JSON-null data gives null. A primitive gives its text, so 5 becomes "5"
            // and "abc" loses its quotes. An object or array gives its JSON text.
            model.data = data == null || data.isJsonNull() ? null
                    : data.isJsonPrimitive() ? data.getAsString() : data.toString();
        } catch (RuntimeException e) {
            // Bodies that are not a JSON object, or that have a non-numeric result, land here.
            // With HTTP 200 the parse error text is passed on; otherwise the message is, for
            // example, "HTTP 502".
            onFailureCallback(code, code == 200 ? e.getMessage() : "HTTP " + code);
            return;
        }
        // Success needs both HTTP 200 and result 1, and the message-only hook runs before the
        // body-and-model hook.
        if (code == 200 && model.result == 1) {
            onSuccessCallback(model.msg);
            onSuccessCallback(body, model);
        } else {
            // With HTTP 200 the code is the result value, for example 0; otherwise it is the HTTP
            // status, for example 500, passed with whatever msg was parsed.
            onFailureCallback(code == 200 ? model.result : code, model.msg);
        }
    }

    /**
     * Empty hooks, called on the main thread, that subclasses override to act on the outcome.
     */
    protected void onSuccessCallback(String result) {
    }

    protected void onSuccessCallback(String result, YzBaseModel baseModel) {
    }

    protected void onFailureCallback(int code, String error) {
    }

    protected void onComplete() {
    }

    protected void onAuthorizationFailureCallback() {
    }
}
