/*
 * Stand-in for com.lzy:okgo (not served by any registry here): a GET built by chained setters and run
 * asynchronously on OkHttp; the callback hears the outcome on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /** Nothing cancels requests by tag here, so the tag is not used. */
    public GetRequest<T> tag(Object tag) {
        return this;
    }

    /** No cache is kept (the only mode is NO_CACHE), so the key is not used. */
    public GetRequest<T> cacheKey(String cacheKey) {
        return this;
    }

    /** No cache is kept, so the time is not used. */
    public GetRequest<T> cacheTime(long cacheTime) {
        return this;
    }

    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("OkGo", "GET " + url + " failed", e);
                post(main, callback, Response.<T>error());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    T body = raw.isSuccessful() ? callback.convertResponse(raw) : null;
                    response = body != null ? Response.success(body) : Response.<T>error();
                    if (body == null) {
                        Log.w("OkGo", "GET " + url + " gave HTTP " + raw.code() + " and no content");
                    }
                } catch (Throwable t) {
                    Log.w("OkGo", "GET " + url + " failed", t);
                    response = Response.error();
                } finally {
                    raw.close();
                }
                post(main, callback, response);
            }
        });
    }

    private void post(Handler main, final AbsCallback<T> callback, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response.body() != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
