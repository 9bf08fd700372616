// Stand-in for xUtils 2.x com.lidroid.xutils.HttpUtils: asynchronous HTTP (see http/HttpHandler), no cache.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {

    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    // Nothing is cached, so the expiry has nothing to do.
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method, url, params, null, timeout, callBack));
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        // autoResume and autoRename are ignored here, unlike xUtils, which resumes a partial file
        // with a Range request and renames it from the response headers.
        return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, new File(target), timeout,
                callBack));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        Thread thread = new Thread(handler, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
        return handler;
    }
}
