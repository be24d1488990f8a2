/*
 * Stand-in of Fetch (com.tonyodev.fetch2) for this build: the library is not served by Maven Central.
 * Written from the app's callers: a small download queue. enqueue() adds a request; up to the
 * configured number run at once on worker threads, each fetched by HttpUrlConnectionDownloader into its
 * file; listeners hear added, queued, started, progress (at most once per reporting interval),
 * completed, error, cancelled and removed on the main thread. Not done here: pausing and resuming,
 * waiting for the network to come back, download blocks.
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Fetch {

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration fetchConfiguration) {
            return new Fetch(fetchConfiguration);
        }
    }

    private final FetchConfiguration config;
    private final HttpUrlConnectionDownloader downloader;
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private boolean closed;

    private Fetch(FetchConfiguration config) {
        this.config = config;
        Downloader d = config.downloader;
        this.downloader = d instanceof HttpUrlConnectionDownloader
                ? (HttpUrlConnectionDownloader) d
                : new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL);
        this.executor = Executors.newFixedThreadPool(config.concurrentLimit);
    }

    /** One download: what the listener sees plus its running state. */
    private static final class Item implements Download {
        final Request request;
        volatile long total = -1;
        volatile long downloaded;
        volatile boolean cancelled;
        volatile boolean finished;
        Future<?> future;

        Item(Request request) {
            this.request = request;
        }

        @Override
        public String getFile() {
            return request.file;
        }

        @Override
        public String getTag() {
            return request.tag;
        }

        @Override
        public int getProgress() {
            long t = total;
            if (t <= 0) return finished && !cancelled ? 100 : -1;
            return (int) Math.min(100, downloaded * 100 / t);
        }

        @Override
        public long getTotal() {
            return total;
        }
    }

    private interface Event {
        void send(FetchListener l);
    }

    private void post(Event e) {
        main.post(() -> {
            for (FetchListener l : listeners) e.send(l);
        });
    }

    public void addListener(FetchListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    public void enqueue(Request request, Func<Request> func, Func<Error> func2) {
        if (closed) throw new IllegalStateException("Fetch is closed");
        Item item = new Item(request);
        synchronized (items) {
            items.add(item);
        }
        if (func != null) main.post(() -> func.call(request));
        post(l -> l.onAdded(item));
        post(l -> l.onQueued(item, false));
        item.future = executor.submit(() -> run(item));
    }

    private void run(Item item) {
        if (item.cancelled) return;
        post(l -> l.onStarted(item, Collections.emptyList(), 1));
        long start = System.currentTimeMillis();
        long[] lastReport = {0};
        try {
            downloader.download(item.request, config.hashCheck, new HttpUrlConnectionDownloader.Progress() {
                @Override
                public void total(long bytes) {
                    item.total = bytes;
                }

                @Override
                public void downloaded(long bytes) {
                    item.downloaded = bytes;
                    long now = System.currentTimeMillis();
                    if (now - lastReport[0] < config.progressInterval) return;
                    lastReport[0] = now;
                    long elapsed = Math.max(1, now - start);
                    long perSecond = bytes * 1000 / elapsed;
                    long eta = item.total > 0 && perSecond > 0 ? (item.total - bytes) * 1000 / perSecond : -1;
                    post(l -> l.onProgress(item, eta, perSecond));
                }

                @Override
                public boolean cancelled() {
                    return item.cancelled;
                }
            });
            if (item.cancelled) return;
            item.finished = true;
            post(l -> l.onCompleted(item));
        } catch (InterruptedIOException e) {
            if (!item.cancelled) fail(item, Error.IO_ERROR, e);
        } catch (HttpUrlConnectionDownloader.HttpStatusException e) {
            fail(item, Error.REQUEST_NOT_SUCCESSFUL, e);
        } catch (HttpUrlConnectionDownloader.HashMismatchException e) {
            fail(item, Error.HASH_CHECK_FAILED, e);
        } catch (IOException | RuntimeException e) {
            if (!item.cancelled) fail(item, Error.IO_ERROR, e);
        }
    }

    private void fail(Item item, Error error, Throwable t) {
        item.finished = true;
        post(l -> l.onError(item, error, t));
    }

    /** Stops every download not yet finished and reports each as cancelled; they stay in the list. */
    public Fetch cancelAll() {
        List<Item> copy;
        synchronized (items) {
            copy = new ArrayList<>(items);
        }
        for (Item item : copy) {
            if (item.finished || item.cancelled) continue;
            item.cancelled = true;
            if (item.future != null) item.future.cancel(false);
            post(l -> l.onCancelled(item));
        }
        return this;
    }

    /** Stops and forgets every download (files already written stay), reporting each as removed. */
    public Fetch removeAll() {
        List<Item> copy;
        synchronized (items) {
            copy = new ArrayList<>(items);
            items.clear();
        }
        for (Item item : copy) {
            item.cancelled = true;
            if (item.future != null) item.future.cancel(false);
            post(l -> l.onRemoved(item));
        }
        return this;
    }

    /** Stops all downloads quietly and ends the worker threads; the instance is not used again. */
    public void close() {
        closed = true;
        synchronized (items) {
            for (Item item : items) item.cancelled = true;
            items.clear();
        }
        listeners.clear();
        executor.shutdownNow();
    }
}
