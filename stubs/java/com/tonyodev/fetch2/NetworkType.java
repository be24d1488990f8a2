/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2;

/** Which network a download may use; ALL is any network, so nothing is checked before starting. */
public enum NetworkType { ALL }
