/*
 * Sends every request through one OkHttpClient and one main-thread Handler, both held by a lazily
 * created instance. Each public method builds a body (none for GET, a form, or a counted multipart
 * body) and a Reply, then calls send. send tags the Request with the Context, may show the loading
 * dialog, and enqueues the call. On OkHttp's thread, Reply.read consumes the response and returns
 * a Runnable. post hands that Runnable to the Handler, which drops it for a cancelled call and
 * otherwise dismisses the dialog and runs it; by default route then maps the JSON status to a
 * callback.
 */
package com.briterel.xinjk.myhttp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.briterel.xinjk.myinterfaces.ResponseFileListener;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseProgressListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.DialogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 网络请求（OkHttp）。每个返回都是 {status, msg, result}：
 * status 1 回调 onSuccess(整个返回体)；status -100（登录失效）在 *Login 方法和 postFile 中回调 onLogin(msg)，
 * 其它方法当作失败；其它 status 回调 onFailure(msg)；网络或解析错误回调 onFailure(提示文字)。
 * 回调都在主线程。boolean 参数为 true 时请求期间显示加载框，回调前关闭。
 * 请求以 Context 为 tag，cancelHttp(context) 取消该页面的请求，取消的请求不再回调。
 */
public class HttpActionImpl {
    /**
     * 登录失效（服务器与客户端约定的值）
     */
    private static final int STATUS_LOGIN = -100;
    private static final int STATUS_SUCCESS = 1;

    private static HttpActionImpl httpAction;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpActionImpl() {
        // A single client means a single dispatcher, which is what cancelHttp searches for calls
        // tagged with a page. Writes get the longest limit, 60 s.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public synchronized static HttpActionImpl getInstance() {
        if (httpAction == null) {
            httpAction = new HttpActionImpl();
        }
        return httpAction;
    }

    /**
     * 结果分发
     */
    private abstract static class Reply {
        abstract void success(String result);

        abstract void failure(String msg);

        /**
         * By default a -100 status becomes an ordinary failure. Only loginReply overrides this to
         * reach onLogin.
         */
        void login(String msg) {
            failure(msg);
        }

        /**
         * 在后台线程读返回，得到回主线程后要做的事：默认按 status 分发
         */
        Runnable read(Call call, Response response) {
            String body;
            try {
                // The body is read here, on the OkHttp thread, because it can only be consumed
                // before onResponse closes the response. A read error leaves body null, which
                // route's JSON parse rejects and reports as a failure.
                body = response.body().string();
            } catch (IOException e) {
                body = null;
            }
            final String result = body;
            final int code = response.code();
            return new Runnable() {
                public void run() {
                    route(result, code, Reply.this);
                }
            };
        }
    }

    public void get_Action(Context context, String url, boolean isShow, final ResponseSimpleListener listener) {
        send(context, url, null, isShow, simple(listener));
    }

    public void get_ActionLogin(Context context, String url, boolean isShow, final ResponseLoginListener listener) {
        send(context, url, null, isShow, loginReply(listener));
    }

    /**
     * A null map still sends a POST, with an empty form, and null values are sent as empty
     * strings.
     */
    public void post_Action(Context context, String url, Map<String, String> params, boolean isShow, final ResponseSimpleListener listener) {
        send(context, url, formBody(params), isShow, simple(listener));
    }

    public void post_ActionLogin(Context context, String url, Map<String, String> params, boolean isShow, final ResponseLoginListener listener) {
        send(context, url, formBody(params), isShow, loginReply(listener));
    }

    /**
     * 上传文件（multipart），fileKey 为文件的表单名
     */
    public void postFile(Context context, String url, Map<String, String> params, String fileKey, File file, final ResponseProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // A null file sends only the text fields; fileKey serves only as the name of the file
        // part.
        if (file != null) {
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        final MultipartBody body = builder.build();
        // Wraps the multipart body so its bytes can be counted, while passing on its content type
        // and length so the request headers are unchanged.
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink counting = Okio.buffer(new ProgressSink(sink, contentLength()) {
                    void report(long current, long total, float progress, long speed) {
                        listener.inProgress(current, total, progress, speed);
                    }
                });
                body.writeTo(counting);
                // Flushing pushes the bytes still held in the counting buffer through to the real
                // sink. Without it, the tail of the body would not be written before writeTo
                // returns.
                counting.flush();
            }
        };
        // Uploads show no loading dialog. loginReply lets a -100 status reach onLogin.
        send(context, url, counted, false, loginReply(listener));
    }

    /**
     * 下载文件到 destDir/destFileName
     */
    public void downloadFile(Context context, String url, boolean isShow, final String destDir, final String destFileName, final ResponseFileListener listener) {
        send(context, url, null, isShow, new Reply() {
            void success(String path) {
                listener.onSuccess(new File(path));
            }

            void failure(String msg) {
                listener.onFailure(msg);
            }

            // Overrides read so the body is saved to disk instead of being parsed as JSON. route
            // is never reached, and success receives the file's path.
            Runnable read(final Call call, Response response) {
                final File file = new File(destDir, destFileName);
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx code, like any exception below, ends in the single generic
                        // download-failure message.
                        throw new IOException("HTTP " + response.code());
                    }
                    // If the folder cannot be made, opening the file throws, and the catch below
                    // reports the failure.
                    new File(destDir).mkdirs();
                    // contentLength is -1 when the server sends no length; ProgressSink then
                    // reports a progress of 0.
                    BufferedSink out = Okio.buffer(new ProgressSink(Okio.sink(file), response.body().contentLength()) {
                        void report(long current, long total, float progress, long speed) {
                            // This check happens when the posted report runs on the main thread,
                            // so progress stops once the page cancels the call.
                            if (!call.isCanceled()) {
                                listener.inProgress(current, total, progress, speed);
                            }
                        }
                    });
                    try {
                        out.writeAll(response.body().source());
                    } finally {
                        // Closed in finally, so the file handle is released even when the stream
                        // fails midway, for example on cancel.
                        out.close();
                    }
                    return new Runnable() {
                        public void run() {
                            success(file.getPath());
                        }
                    };
                } catch (Exception e) {
                    return new Runnable() {
                        public void run() {
                            failure("下载失败，请稍后再试");
                        }
                    };
                }
            }
        });
    }

    /**
     * 取消以 context 为 tag 的所有请求
     */
    public void cancelHttp(Context context) {
        if (context == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // Tags are compared by identity, matching the Context that send set with tag(context).
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
        // A running call that is cancelled still reaches onFailure or onResponse, but post then
        // drops the result because isCanceled is true.
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
    }

    private Reply simple(final ResponseSimpleListener listener) {
        return new Reply() {
            void success(String result) {
                listener.onSuccess(result);
            }

            void failure(String msg) {
                listener.onFailure(msg);
            }
        };
    }

    private Reply loginReply(final ResponseLoginListener listener) {
        return new Reply() {
            void success(String result) {
                listener.onSuccess(result);
            }

            void failure(String msg) {
                listener.onFailure(msg);
            }

            void login(String msg) {
                listener.onLogin(msg);
            }
        };
    }

    private RequestBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return builder.build();
    }

    /**
     * 发出请求（body 为 null 时 GET）。回到主线程时关闭加载框，已取消的请求不回调
     */
    private void send(final Context context, String url, RequestBody body, final boolean isShow, final Reply reply) {
        Call call;
        try {
            // An unparseable or null URL makes the builder throw here. failure is then called at
            // once on the calling thread, not through the Handler, and no dialog is shown.
            Request.Builder builder = new Request.Builder().url(url).tag(context);
            if (body != null) {
                builder.post(body);
            }
            call = client.newCall(builder.build());
        } catch (Exception e) {
            reply.failure("请求地址错误");
            return;
        }
        if (isShow && context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogUtil.getInstance().showDialog(context);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call, new Runnable() {
                    public void run() {
                        reply.failure("网络连接失败，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // read runs on this background thread. The response is closed in finally after
                    // read has consumed it, even if read throws.
                    post(call, reply.read(call, response));
                } finally {
                    response.close();
                }
            }

            private void post(final Call call, final Runnable runnable) {
                handler.post(new Runnable() {
                    public void run() {
                        // Cancellation is checked when the Runnable runs on the main thread, so a
                        // call cancelled after its response arrived still delivers no callback.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (isShow) {
                            DialogUtil.getInstance().dismissDialog(context);
                        }
                        runnable.run();
                    }
                });
            }
        });
    }

    /**
     * 按 status 分发
     */
    private static void route(String body, int code, Reply reply) {
        int status;
        String msg;
        try {
            JSONObject object = new JSONObject(body);
            status = object.getInt("status");
            // isNull is true both for a missing msg and for a JSON null, and either case gives "".
            msg = object.isNull("msg") ? "" : object.optString("msg");
        } catch (Exception e) {
            // This covers a body that is not JSON and a status that is missing or not an integer.
            // With code 200 the message is "数据解析失败"; with 502 it is "服务器繁忙，请稍后再试(502)". A non-2xx
            // response carrying valid JSON is routed by its status like any other.
            reply.failure(code >= 200 && code < 300 ? "数据解析失败" : "服务器繁忙，请稍后再试(" + code + ")");
            return;
        }
        if (status == STATUS_SUCCESS) {
            // The listener gets the whole body, not just its result field. A body such as
            // {"status":0,"msg":"x"} would instead end in failure("x").
            reply.success(body);
        } else if (status == STATUS_LOGIN) {
            reply.login(msg);
        } else {
            reply.failure(msg);
        }
    }

    /**
     * 统计写过的字节数，每 200ms（及写满 total 时）在主线程 report 一次进度
     */
    private abstract class ProgressSink extends ForwardingSink {
        private final long total;
        private final long start = System.currentTimeMillis();
        private long current;
        /**
         * last starts at 0, so the first write always reports.
         */
        private long last;

        ProgressSink(Sink delegate, long total) {
            super(delegate);
            this.total = total;
        }

        abstract void report(long current, long total, float progress, long speed);

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            current += byteCount;
            long now = System.currentTimeMillis();
            // When total is unknown (-1), only the 200 ms rule applies.
            if (now - last >= 200 || current == total) {
                last = now;
                final long cur = current;
                // Average bytes per second since the sink was created: 600000 bytes after 1500 ms
                // gives 400000. max(1, …) avoids dividing by zero within the first millisecond.
                final long speed = cur * 1000 / Math.max(1, now - start);
                // write runs on OkHttp's thread, so the values are copied into finals and reported
                // on the main thread. Later writes cannot change a report that has already been
                // posted.
                handler.post(new Runnable() {
                    public void run() {
                        // progress is a fraction, so 300 of 1200 bytes gives 0.25.
                        report(cur, total, total > 0 ? (float) cur / total : 0, speed);
                    }
                });
            }
        }
    }
}
