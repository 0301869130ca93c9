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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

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
    public static final int STATUS_LOGIN = -100;
    private static final int STATUS_SUCCESS = 1;

    private static HttpActionImpl httpAction;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpActionImpl() {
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

        void login(String msg) {
            failure(msg);
        }

        void progress(long current, long total, float progress, long speed) {
        }
    }

    public void get_Action(Context context, String url, boolean isShow, final ResponseSimpleListener listener) {
        send(context, url, null, isShow, simple(listener));
    }

    public void get_ActionLogin(Context context, String url, boolean isShow, final ResponseLoginListener listener) {
        send(context, url, null, isShow, loginReply(listener));
    }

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
        final Reply reply = new Reply() {
            void success(String result) {
                listener.onSuccess(result);
            }

            void failure(String msg) {
                listener.onFailure(msg);
            }

            void login(String msg) {
                listener.onLogin(msg);
            }

            void progress(long current, long total, float progress, long speed) {
                listener.inProgress(current, total, progress, speed);
            }
        };
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (file != null) {
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        send(context, url, new ProgressBody(builder.build(), reply), false, reply);
    }

    /**
     * 下载文件到 destDir/destFileName
     */
    public void downloadFile(final Context context, String url, final boolean isShow, final String destDir, final String destFileName, final ResponseFileListener listener) {
        Call call = newCall(context, url, null);
        if (call == null) {
            listener.onFailure("下载失败，下载地址错误");
            return;
        }
        if (isShow) {
            showDialog(context);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call, context, isShow, new Runnable() {
                    public void run() {
                        listener.onFailure("下载失败，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final File file = new File(destDir, destFileName);
                InputStream in = null;
                OutputStream out = null;
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(destDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    final long total = body.contentLength();
                    long current = 0;
                    long start = System.currentTimeMillis();
                    long last = 0;
                    in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        current += len;
                        long now = System.currentTimeMillis();
                        if (now - last >= 200 || current == total) {
                            last = now;
                            final long cur = current;
                            final long speed = cur * 1000 / Math.max(1, now - start);
                            handler.post(new Runnable() {
                                public void run() {
                                    if (!call.isCanceled()) {
                                        listener.inProgress(cur, total, total > 0 ? (float) cur / total : 0, speed);
                                    }
                                }
                            });
                        }
                    }
                    out.flush();
                    post(call, context, isShow, new Runnable() {
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    post(call, context, isShow, new Runnable() {
                        public void run() {
                            listener.onFailure("下载失败，请稍后再试");
                        }
                    });
                } finally {
                    close(in);
                    close(out);
                    response.close();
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
            if (call.request().tag() == context) {
                call.cancel();
            }
        }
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
     * 建请求，地址不合法时返回 null
     */
    private Call newCall(Context context, String url, RequestBody body) {
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(context);
            if (body != null) {
                builder.post(body);
            }
            return client.newCall(builder.build());
        } catch (Exception e) {
            return null;
        }
    }

    private void send(final Context context, String url, RequestBody body, final boolean isShow, final Reply reply) {
        Call call = newCall(context, url, body);
        if (call == null) {
            reply.failure("请求地址错误");
            return;
        }
        if (isShow) {
            showDialog(context);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call, context, isShow, new Runnable() {
                    public void run() {
                        reply.failure("网络连接失败，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    body = null;
                } finally {
                    response.close();
                }
                final int code = response.code();
                final String result = body;
                post(call, context, isShow, new Runnable() {
                    public void run() {
                        route(result, code, reply);
                    }
                });
            }
        });
    }

    /**
     * 按 status 分发
     */
    private void route(String body, int code, Reply reply) {
        int status;
        String msg;
        try {
            JSONObject object = new JSONObject(body);
            status = object.getInt("status");
            msg = object.isNull("msg") ? "" : object.optString("msg");
        } catch (Exception e) {
            reply.failure(code >= 200 && code < 300 ? "数据解析失败" : "服务器繁忙，请稍后再试(" + code + ")");
            return;
        }
        if (status == STATUS_SUCCESS) {
            reply.success(body);
        } else if (status == STATUS_LOGIN) {
            reply.login(msg);
        } else {
            reply.failure(msg);
        }
    }

    /**
     * 回到主线程：关闭加载框后回调；已取消的请求不回调
     */
    private void post(final Call call, final Context context, final boolean isShow, final Runnable runnable) {
        handler.post(new Runnable() {
            public void run() {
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

    private void showDialog(final Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                DialogUtil.getInstance().showDialog(context);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        DialogUtil.getInstance().showDialog(context);
                    }
                });
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 统计上传字节数的请求体
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Reply reply;

        ProgressBody(RequestBody body, Reply reply) {
            this.body = body;
            this.reply = reply;
        }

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
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long current;
                long last;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    current += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - last >= 200 || current == total) {
                        last = now;
                        final long cur = current;
                        final long speed = cur * 1000 / Math.max(1, now - start);
                        handler.post(new Runnable() {
                            public void run() {
                                reply.progress(cur, total, total > 0 ? (float) cur / total : 0, speed);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
