/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2core;

/** What fetches the bytes of a download; the stand-in's only one is HttpUrlConnectionDownloader. */
public interface Downloader {
    enum FileDownloaderType { PARALLEL }
}
