/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2core;

/** One part of a download fetched on its own; the stand-in downloads in one stream, so it makes none. */
public interface DownloadBlock {
}
