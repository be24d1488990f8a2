/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2core;

/** Callback with one value (enqueue's success and failure answers). */
public interface Func<R> {
    void call(R result);
}
