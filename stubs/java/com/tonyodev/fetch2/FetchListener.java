/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/** Download events; Fetch calls them on the main thread. */
public interface FetchListener {
    void onAdded(Download download);

    void onQueued(Download download, boolean waitingOnNetwork);

    void onWaitingNetwork(Download download);

    void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks);

    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks);

    void onPaused(Download download);

    void onResumed(Download download);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);

    void onCancelled(Download download);

    void onRemoved(Download download);

    void onDeleted(Download download);
}
