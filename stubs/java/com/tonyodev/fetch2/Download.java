/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2;

/** A download as the listener sees it. */
public interface Download {
    /** Path of the file being written. */
    String getFile();

    String getTag();

    /** Percentage 0 to 100, or -1 while the total size is unknown. */
    int getProgress();

    /** Total size in bytes, or -1 when the server did not say. */
    long getTotal();
}
