/*
 * Downloads an audition clip to the cache file VoiceFileUtils gives for its url, reuses that file
 * when it already exists, and reports the outcome through LoadCallback. onLoadStart runs on the
 * caller's thread, while success and failure are posted to the main thread. All downloads share
 * one background thread, so they run one at a time in request order.
 */
package com.baidu.navisdk.ui.navivoice.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an audition clip into its cache file (once) and reports on the main thread. The clips'
 * placeholder host is mapped to the setting navisdk.media.url when that is set.
 */
public class VoiceUrlLoader {
    private static final String MEDIA_HOST = "http://media.example/";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface LoadCallback {
        void onLoadStart(String url);

        void onLoadSuccess(String url, String localPath);

        void onLoadFail(String url, String msg);
    }

    public void load(final String url, final LoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Called synchronously before the cache check, so a cached clip still gets onLoadStart
        // first and then a posted onLoadSuccess.
        callback.onLoadStart(url);
        final File file = VoiceFileUtils.cacheFile(url);
        if (file.isFile()) {
            main.post(() -> callback.onLoadSuccess(url, file.getAbsolutePath()));
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                fetch(url, file);
                main.post(() -> callback.onLoadSuccess(url, file.getAbsolutePath()));
            } catch (IOException e) {
                main.post(() -> callback.onLoadFail(url, e.getMessage()));
            }
        });
    }

    private static void fetch(String url, File file) throws IOException {
        String base = System.getProperty("navisdk.media.url");
        // Only urls starting with MEDIA_HOST are rewritten: with base B, MEDIA_HOST + "a.mp3"
        // becomes B + "a.mp3". Other urls, or an unset property, are fetched unchanged.
        String address = base != null && url.startsWith(MEDIA_HOST) ? base + url.substring(MEDIA_HOST.length()) : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("http " + conn.getResponseCode());
        }
        file.getParentFile().mkdirs();
        // Writes to a .tmp sibling and renames it at the end, so the cache file exists only after
        // a complete copy.
        File part = new File(file.getPath() + ".tmp");
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cache " + file);
        }
    }
}
