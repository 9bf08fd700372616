/*
 * Runs each HttpFormRequest on its own new thread over HttpURLConnection and hands the decoded
 * body, or null on any IOException, to the handler's handleResponse on the main looper. The
 * request type is read and onStart is called on the caller's thread before the thread starts, so
 * send must be called on the main thread when the handler shows a dialog.
 */
package com.fenvenix.shortcake_sf_doctor.util.httpClient;

import android.os.Handler;
import android.os.Looper;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import org.apache.commons.httpclient.util.EncodingUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送HttpFormRequest: the request runs on a worker thread and the handler is called back on the
 * main looper with the request type it had when the request was sent.
 */
public class HttpSender {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final HttpHandler handler;

    public HttpSender(HttpHandler handler) {
        this.handler = handler;
    }

    /**
     * Every caller passes ("", "", false); the progress dialog is the handler's
     * (HttpHandler.setShowProgress), so these are not read.
     */
    public void send(final HttpFormRequest request, String title, String message, boolean showProgress) {
        // Captured now so that a later setRequestType on the same handler cannot relabel this
        // reply.
        final int requestType = handler.requestType;
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = execute(request);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A non-200 status also ends up here as an IOException, so the handler reports
                    // it as a network problem.
                    body = null;
                }
                final String response = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.handleResponse(response, requestType);
                    }
                });
            }
        }).start();
    }

    private static String execute(HttpFormRequest request) throws IOException {
        // An encoded paramString takes precedence; otherwise params are form-encoded in the
        // request charset, and with neither the query is empty.
        String query = request.paramString != null ? request.paramString
                : request.params != null ? EncodingUtil.formUrlEncode(request.params, request.charset) : "";
        boolean get = "GET".equalsIgnoreCase(request.method);
        String url = request.url;
        if (get && query.length() > 0) {
            // For GET the query goes on the URL after ? or &, e.g. list?x=1 plus b=2 gives
            // list?x=1&b=2.
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(AppConstants.TIMEOUT_MS);
            conn.setReadTimeout(AppConstants.TIMEOUT_MS);
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + request.charset);
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes(request.charset));
                // The body must be written and closed before getResponseCode, which sends the
                // request.
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; the bytes are decoded
            // only once, in the request charset, so multi-byte characters split across buffers
            // stay intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), request.charset);
        } finally {
            // disconnect runs on every path, including the thrown status error.
            conn.disconnect();
        }
    }
}
