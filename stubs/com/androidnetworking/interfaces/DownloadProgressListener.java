// Stand-in for Fast Android Networking's DownloadProgressListener (android-networking is not served).
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
