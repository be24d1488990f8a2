/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2;

/** Why a download failed. */
public enum Error {
    /** The server answered with a status other than 2xx. */
    REQUEST_NOT_SUCCESSFUL,
    /** Connecting, reading or writing the file failed. */
    IO_ERROR,
    /** Hash check on: the file's MD5 differs from the server's Content-MD5 header. */
    HASH_CHECK_FAILED
}
