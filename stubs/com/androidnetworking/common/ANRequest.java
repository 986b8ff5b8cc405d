// Stand-in for Fast Android Networking's ANRequest and its DownloadBuilder (android-networking is not
// served): the download runs on OkHttp's threads, writes dirPath/fileName, and the listeners are called on
// the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private final OkHttpClient client;
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    private DownloadProgressListener progressListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ANRequest(DownloadBuilder builder) {
        client = builder.client;
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        tag = builder.tag;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (RuntimeException e) {
            mainHandler.post(() -> listener.onError(new ANError(e)));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        int code = r.code();
                        mainHandler.post(() -> listener.onError(new ANError(code, "HTTP " + code)));
                        return;
                    }
                    ResponseBody body = r.body();
                    long total = body.contentLength();
                    File dir = new File(dirPath);
                    dir.mkdirs();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            DownloadProgressListener progress = progressListener;
                            if (progress != null) {
                                long sofar = done;
                                mainHandler.post(() -> progress.onProgress(sofar, total));
                            }
                        }
                    }
                    mainHandler.post(listener::onDownloadComplete);
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> listener.onError(new ANError(e)));
                }
            }
        });
    }

    public static class DownloadBuilder {
        final OkHttpClient client;
        final String url;
        final String dirPath;
        final String fileName;
        Object tag;

        public DownloadBuilder(OkHttpClient client, String url, String dirPath, String fileName) {
            this.client = client;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored in this stub, unlike Fast Android Networking, which uses it to
         * order requests in its executor queue.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
