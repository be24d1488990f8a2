/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2;

public enum Priority { HIGH }
