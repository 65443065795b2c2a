/*
 * Runs a callback each time the default network becomes usable, meaning it reports both the
 * internet and validated capabilities. The system callback feeds each network handle into
 * NetworkHandleTracker. The tracker fires onRestored only when the handle differs from the last
 * usable one. It forgets that handle when the network loses a capability or is lost, so the same
 * network can trigger again after it returns. start must be called to register, and repeat calls
 * do nothing.
 */
package com.chat.uikit.chat.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkRecoveryMonitor {
    private final ConnectivityManager connectivityManager;
    private final Runnable onRestored;
    private final AtomicBoolean started = new AtomicBoolean();
    private final NetworkHandleTracker tracker = new NetworkHandleTracker();
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            boolean usableNetwork = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            long handle = network.getNetworkHandle();
            if (!usableNetwork) {
                tracker.clear(handle);
                return;
            }
            // Example: handle 100 becoming validated runs onRestored once; later capability
            // updates on 100 do nothing until onLost(100) resets the tracker.
            if (tracker.updateIfChanged(handle)) onRestored.run();
        }

        @Override
        public void onLost(Network network) {
            tracker.clear(network.getNetworkHandle());
        }
    };

    public NetworkRecoveryMonitor(Context context, Runnable onRestored) {
        if (context == null || onRestored == null) throw new IllegalArgumentException("网络恢复监听参数不完整");
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.onRestored = onRestored;
    }

    public void start() {
        if (connectivityManager == null || !started.compareAndSet(false, true)) return;
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch (RuntimeException e) {
            // Resetting the flag after a failed registration lets a later start call try again.
            started.set(false);
        }
    }

    // Remembers the last usable network so each one triggers the callback only once.
    static final class NetworkHandleTracker {
        private long lastHandle = -1L;

        synchronized boolean updateIfChanged(long handle) {
            if (handle == lastHandle) return false;
            lastHandle = handle;
            return true;
        }

        synchronized void clear(long handle) {
            // Clearing any other handle leaves the remembered one intact.
            if (lastHandle == handle) lastHandle = -1L;
        }
    }
}
