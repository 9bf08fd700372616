// Stand-in for xUtils 2.x com.lidroid.xutils.http.HttpHandler: one request made with HttpURLConnection on
// a worker thread, its callbacks posted to the main looper; cancel() stops it, with no callback after.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpHandler<T> implements Runnable {

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
            int timeout, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    /**
     * xUtils ends a cancelled request with RequestCallBack.onCancelled, but this stub has no such
     * callback to call.
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @Override
    public void run() {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            String query = params == null ? "" : encode(params.queryParams);
            String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            connection = conn;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] body = (params == null ? "" : encode(params.bodyParams)).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                String message = conn.getResponseMessage();
                fail(new HttpException("HTTP " + status + " " + message, null), message);
                return;
            }
            final long total = conn.getContentLengthLong();
            if (target != null && target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            // The file is always rewritten from its start, whereas an xUtils download can resume
            // into an existing file when autoResume is set.
            OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                long lastReport = 0;
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    // Progress comes at most every 200 ms, and isUploading is always false,
                    // whereas xUtils reports at the callback's rate (1000 ms by default) and also
                    // while uploading a body.
                    if (total > 0 && (current == total || now - lastReport >= 200)) {
                        lastReport = now;
                        final long loaded = current;
                        post(new Runnable() {
                            public void run() {
                                callBack.onLoading(total, loaded, false);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            @SuppressWarnings("unchecked")
            final T result = (T) (target != null ? target : new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8"));
            post(new Runnable() {
                public void run() {
                    callBack.onSuccess(new ResponseInfo<T>(result));
                }
            });
        } catch (IOException e) {
            fail(new HttpException(e.getMessage(), e), e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final HttpException error, final String msg) {
        post(new Runnable() {
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    // Posts to the main looper; nothing runs once the request is cancelled.
    private void post(final Runnable task) {
        if (cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    task.run();
                }
            }
        });
    }

    private static String encode(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                    .append(pair[1] == null ? "" : URLEncoder.encode(pair[1], "UTF-8"));
        }
        return sb.toString();
    }
}
