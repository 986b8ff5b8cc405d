// Stand-in for Fast Android Networking (android-networking is not served): initialize, download and cancel
// by tag, handing on to OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class AndroidNetworking {
    static OkHttpClient client = new OkHttpClient();

    private AndroidNetworking() {
    }

    /** Same client settings as the library: 10 MiB cache in cacheDir/cache_an, 60 s timeouts. */
    public static void initialize(Context context) {
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getApplicationContext().getCacheDir(), "cache_an"), 10485760))
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(client, url, dirPath, fileName);
    }

    /** Cancels the queued and running requests set up with this tag; their listeners get onError. */
    public static void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (Objects.equals(call.request().tag(), tag)) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (Objects.equals(call.request().tag(), tag)) call.cancel();
        }
    }
}
