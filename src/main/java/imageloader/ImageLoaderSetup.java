/*
 * Sets up image loading: createConfig returns a new k1 config with the given url, tag and id, and
 * initialize replaces the static OkHttpClient field d_2.a and creates the n1.a_2 singleton at most
 * once.
 */
package imageloader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import k1.c_2;
import k1.g_2;

import n1.b_2;
import n1.d_2;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public abstract class ImageLoaderSetup {
    public static c_2 createConfig(String url, String tag, String id) {
        c_2 config = new c_2();
        config.a = g_2.MEDIUM;
        // Each config gets its own three maps, so configs never share them.
        config.d = new HashMap();
        config.e = new HashMap();
        config.f = new HashMap();
        config.b = url;
        config.g = tag;
        config.h = id;
        return config;
    }

    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext();

        OkHttpClient client = d_2.a;
        // The disk cache lives in cache_an under the app cache directory with a limit of 10485760
        // bytes, which is 10 MiB; connect, read and write timeouts are each 60 seconds.
        d_2.a = new OkHttpClient().newBuilder().cache(new Cache(new File(appContext.getCacheDir(), "cache_an"), 10485760)).connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).build();

        b_2.r();

        // Double-checked creation of the singleton; the check on a throws before anything is built
        // when it is zero or below.
        if (n1.a_2.b == null) {
            synchronized (n1.a_2.class)
            {
                if (n1.a_2.b == null) {
                    if (n1.a_2.a <= 0) {
                        throw new IllegalArgumentException("maxSize <= 0");
                    }
                    new LinkedHashMap(0, 0.75F, true);
                    n1.a_2 cache = new n1.a_2();
                    new HashMap();
                    new HashMap();
                    new Handler(Looper.getMainLooper());
                    new BitmapFactory.Options();
                    n1.a_2.b = cache;
                }
            }
        }
    }
}
