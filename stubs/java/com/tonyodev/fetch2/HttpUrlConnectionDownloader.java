/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers; a small downloader that really downloads over HttpURLConnection
 * (see Fetch.java).
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;

/**
 * Fetches a download's bytes with HttpURLConnection into its file. PARALLEL is accepted, but the
 * file comes in one stream.
 */
public class HttpUrlConnectionDownloader implements Downloader {
    final FileDownloaderType type;

    public HttpUrlConnectionDownloader(FileDownloaderType fileDownloaderType) {
        this.type = fileDownloaderType;
    }

    /** Receives the size once known and the running byte count. */
    interface Progress {
        void total(long bytes);

        void downloaded(long bytes);

        boolean cancelled();
    }

    /** Thrown when the server's answer is not 2xx. */
    static class HttpStatusException extends IOException {
        HttpStatusException(int code, String url) {
            super("HTTP " + code + " for " + url);
        }
    }

    /** Thrown when the hash check is on and the file's MD5 differs from the server's Content-MD5. */
    static class HashMismatchException extends IOException {
        HashMismatchException(String file) {
            super("MD5 of " + file + " differs from the server's Content-MD5");
        }
    }

    void download(Request request, boolean hashCheck, Progress progress) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setInstanceFollowRedirects(true);
        for (Map.Entry<String, String> h : request.headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) throw new HttpStatusException(code, request.url);
            progress.total(conn.getContentLengthLong());
            String contentMd5 = conn.getHeaderField("Content-MD5");
            MessageDigest md5 = null;
            if (hashCheck && contentMd5 != null) {
                try {
                    md5 = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    throw new IOException(e);
                }
            }
            File file = new File(request.file);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
                throw new IOException("Cannot create " + dir);
            }
            long done = 0;
            byte[] buf = new byte[16384];
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (progress.cancelled()) throw new InterruptedIOException("cancelled");
                    out.write(buf, 0, n);
                    if (md5 != null) md5.update(buf, 0, n);
                    done += n;
                    progress.downloaded(done);
                }
            }
            if (md5 != null) {
                String got = Base64.getEncoder().encodeToString(md5.digest());
                if (!got.equals(contentMd5.trim())) throw new HashMismatchException(request.file);
            }
        } finally {
            conn.disconnect();
        }
    }
}
