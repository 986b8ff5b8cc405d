// Stand-in for Fast Android Networking's DownloadListener (android-networking is not served).
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
