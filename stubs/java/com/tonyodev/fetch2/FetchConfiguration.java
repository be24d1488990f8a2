/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

/** Settings of a Fetch instance. */
public class FetchConfiguration {
    final Context context;
    final boolean hashCheck;
    final boolean retryOnNetworkGain;
    final int concurrentLimit;
    final long progressInterval;
    final NetworkType networkType;
    final Downloader downloader;

    private FetchConfiguration(Builder b) {
        context = b.context;
        hashCheck = b.hashCheck;
        retryOnNetworkGain = b.retryOnNetworkGain;
        concurrentLimit = b.concurrentLimit;
        progressInterval = b.progressInterval;
        networkType = b.networkType;
        downloader = b.downloader;
    }

    public static class Builder {
        private final Context context;
        private boolean hashCheck;
        private boolean retryOnNetworkGain;
        private int concurrentLimit = 1;
        private long progressInterval = 2000;
        private NetworkType networkType = NetworkType.ALL;
        private Downloader downloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder enableHashCheck(boolean enabled) {
            hashCheck = enabled;
            return this;
        }

        /** Kept; the stand-in does not wait for the network to come back, a failed download ends in onError. */
        public Builder enableRetryOnNetworkGain(boolean enabled) {
            retryOnNetworkGain = enabled;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = Math.max(1, limit);
            return this;
        }

        public Builder setProgressReportingInterval(long intervalMs) {
            progressInterval = Math.max(0, intervalMs);
            return this;
        }

        public Builder setGlobalNetworkType(NetworkType type) {
            networkType = type;
            return this;
        }

        public Builder setHttpDownloader(Downloader httpDownloader) {
            downloader = httpDownloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
