package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the RxVolley HTTP client: a small working client on HttpURLConnection.
 * <p>
 * post sends the params form-encoded as the body, get appends them as the query string. The
 * callback's onPreStart runs on the calling thread before the request; the request runs on a
 * worker thread; then exactly one of onSuccess(headers, body) (2xx answer) or
 * onFailure(errorNo, msg) (errorNo = the HTTP status, or -1 when no answer came), then onFinish,
 * all three on the main looper.
 * <p>
 * Setting: the system property {@code rxvolley.base} (e.g. {@code http://127.0.0.1:8089}) sends
 * every request to that base address, keeping each URL's path and query. Unset, URLs are used as
 * written.
 */
public class RxVolley {

    /** System property naming the base address every request is sent to. */
    public static final String BASE_PROPERTY = "rxvolley.base";

    /** errorNo passed to onFailure when no HTTP answer came (connection refused, timeout...). */
    private static final int NO_ANSWER = -1;
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RxVolley-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void post(String url, HttpParams params, HttpCallback callback) {
        request("POST", url, params, callback);
    }

    public static void get(String url, HttpParams params, HttpCallback callback) {
        request("GET", url, params, callback);
    }

    private static void request(final String method, final String url, final HttpParams params,
                                final HttpCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onPreStart();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = execute(method, url, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (result.success) {
                                callback.onSuccess(result.headers, result.body);
                            } else {
                                callback.onFailure(result.errorNo, result.message);
                            }
                        } finally {
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs one request on the current (worker) thread.
     */
    private static Result execute(String method, String url, HttpParams params) {
        String form = params == null ? "" : params.encode();
        HttpURLConnection connection = null;
        try {
            String target = resolve(url);
            if ("GET".equals(method) && form.length() > 0) {
                target = target + (target.indexOf('?') >= 0 ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            if ("POST".equals(method)) {
                byte[] body = form.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status < 0) {
                return Result.failure(NO_ANSWER, "no valid HTTP answer from " + target);
            }
            if (status >= 200 && status < 300) {
                return Result.success(headersOf(connection), readFully(connection.getInputStream()));
            }
            // The error body is read and dropped so the connection can be reused.
            readFully(connection.getErrorStream());
            String reason = connection.getResponseMessage();
            return Result.failure(status, reason != null ? reason : "HTTP " + status);
        } catch (IOException | RuntimeException e) {
            // No HTTP answer (refused, timed out, bad address): still one onFailure, then onFinish.
            return Result.failure(NO_ANSWER, e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Applies the rxvolley.base setting: the base address replaces the URL's scheme, host and
     * port, and the URL's path and query are kept.
     */
    static String resolve(String url) throws IOException {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.trim().isEmpty()) {
            return url;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String file = new URL(url).getFile();
        if (!file.startsWith("/")) {
            file = "/" + file;
        }
        return base + file;
    }

    private static Map<String, String> headersOf(HttpURLConnection connection) {
        // Header names are matched without regard to case, as HTTP defines them.
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line, not a header.
            if (entry.getKey() == null) {
                continue;
            }
            StringBuilder value = new StringBuilder();
            for (String part : entry.getValue()) {
                if (value.length() > 0) {
                    value.append(", ");
                }
                value.append(part);
            }
            headers.put(entry.getKey(), value.toString());
        }
        return headers;
    }

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static final class Result {
        final boolean success;
        final Map<String, String> headers;
        final byte[] body;
        final int errorNo;
        final String message;

        private Result(boolean success, Map<String, String> headers, byte[] body, int errorNo,
                       String message) {
            this.success = success;
            this.headers = headers;
            this.body = body;
            this.errorNo = errorNo;
            this.message = message;
        }

        static Result success(Map<String, String> headers, byte[] body) {
            return new Result(true, headers, body, 0, null);
        }

        static Result failure(int errorNo, String message) {
            return new Result(false, null, null, errorNo, message);
        }
    }
}
