/*
 * Gives WebView's ServiceWorkerController a test implementation. getInstance always returns the
 * same static controller. Its settings object stores the four values it is given, starting with
 * cache mode 0, content and file access allowed, and network loads not blocked. A service worker
 * client passed in is accepted but not stored.
 */
package com.meltedor.report;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no WebView provider and no shadow of ServiceWorkerController; the web fragments
 * of the main screen take it in onCreateView. This host part keeps the client and the settings.
 */
@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {

    /**
     * A single instance is created at class load, so every caller in the test JVM shares one
     * settings object.
     */
    private static final ServiceWorkerController INSTANCE = new ServiceWorkerController() {
        private final ServiceWorkerWebSettings settings = new ServiceWorkerWebSettings() {
            // Cache mode starts at 0, the int default.
            private int cacheMode;
            private boolean contentAccess = true;
            private boolean fileAccess = true;
            private boolean blockNetworkLoads;

            @Override public void setCacheMode(int mode) { cacheMode = mode; }
            @Override public int getCacheMode() { return cacheMode; }
            @Override public void setAllowContentAccess(boolean allow) { contentAccess = allow; }
            @Override public boolean getAllowContentAccess() { return contentAccess; }
            @Override public void setAllowFileAccess(boolean allow) { fileAccess = allow; }
            @Override public boolean getAllowFileAccess() { return fileAccess; }
            @Override public void setBlockNetworkLoads(boolean flag) { blockNetworkLoads = flag; }
            @Override public boolean getBlockNetworkLoads() { return blockNetworkLoads; }
        };

        @Override public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return settings; }
        // The client is discarded; nothing reads it back.
        @Override public void setServiceWorkerClient(ServiceWorkerClient client) { }
    };

    /**
     * Robolectric routes static calls of ServiceWorkerController.getInstance to this method.
     */
    @Implementation
    protected static ServiceWorkerController getInstance() {
        return INSTANCE;
    }
}
