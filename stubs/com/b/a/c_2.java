// Stand-in for the HTTP library's client (com.b.a.c_2): real HTTP through java.net, callbacks on the main looper; written from the app's callers.
package com.b.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.e.b.c_2.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class c_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private int timeout = 15000;
    private int retries;

    /** Connect and read timeout in milliseconds. */
    public void b(int timeoutMs) {
        timeout = timeoutMs;
    }

    /** How many times a failed download is tried again. */
    public void e(int count) {
        retries = count;
    }

    /** Synchronous request; a non-2xx status or an I/O error throws. */
    public com.b.a.e.c a(a method, String url, com.b.a.e.d params) throws com.b.a.d.c {
        try {
            HttpURLConnection conn = open(method, url, params);
            try (InputStream in = conn.getInputStream()) {
                return new com.b.a.e.c(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            throw new com.b.a.d.c(String.valueOf(ex.getMessage()), ex);
        }
    }

    /** Asynchronous request off the UI thread; the callback (may be null) runs on the main looper. */
    @SuppressWarnings("unchecked")
    public <T> void a(final a method, final String url, final com.b.a.e.a.d<T> callback) {
        new Thread(() -> {
            deliver(callback, () -> callback.d());
            try {
                final T body = (T) a(method, url, (com.b.a.e.d) null).h();
                deliver(callback, () -> callback.a(new com.b.a.e.e<T>(body)));
            } catch (final com.b.a.d.c err) {
                deliver(callback, () -> callback.a(err, err.getMessage()));
            }
        }).start();
    }

    /** Downloads url into targetPath off the UI thread, resuming a partial file when asked; autoRename is not supported. */
    public void a(final String url, final String targetPath, final boolean autoResume, boolean autoRename,
                  final com.b.a.e.a.d<File> callback) {
        new Thread(() -> {
            deliver(callback, () -> callback.d());
            File file = new File(targetPath);
            IOException last = null;
            for (int attempt = 0; attempt <= retries; attempt++) {
                try {
                    long done = autoResume && file.exists() ? file.length() : 0;
                    com.b.a.e.d params = new com.b.a.e.d();
                    if (done > 0) {
                        params.a("Range", "bytes=" + done + "-");
                    }
                    HttpURLConnection conn = open(a.GET, url, params);
                    boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                    done = append ? done : 0;
                    long length = conn.getContentLengthLong();
                    final long total = length < 0 ? -1 : done + length;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long current = done;
                            deliver(callback, () -> callback.a(total, current, true));
                        }
                    }
                    deliver(callback, () -> callback.a(new com.b.a.e.e<File>(file)));
                    return;
                } catch (IOException ex) {
                    last = ex;
                }
            }
            final com.b.a.d.c err = new com.b.a.d.c(String.valueOf(last.getMessage()), last);
            deliver(callback, () -> callback.a(err, err.getMessage()));
        }).start();
    }

    private void deliver(Object callback, Runnable call) {
        if (callback != null) {
            main.post(call);
        }
    }

    private HttpURLConnection open(a method, String url, com.b.a.e.d params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        byte[] body = params == null ? null : params.body();
        if (params != null) {
            for (String[] header : params.headers) {
                conn.setRequestProperty(header[0], header[1]);
            }
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        int code = conn.getResponseCode();
        if (code < 200 || code > 299) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }
}
