/*
 * A lazily created, process-wide instance drives discovery: initializeNsd must build the listener
 * before discoverServices, and stopDiscovery drops it, so a later discovery needs initializeNsd
 * again. Each found service is queued, and the queue is resolved one service at a time, with every
 * resolve callback starting the next one. Resolved services are turned into bridges and kept once
 * per MAC address in the shared list, which setAutoDetectBridgeList empties before a new search.
 * The queue, the in-flight flag and the list updates are all guarded by this instance's monitor.
 */
package com.dralalor.android.utils;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.dralalor.android.pairbridge.model.AutoDetectBridge;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Finds the bridges on the local network through the platform's NsdManager: each bridge advertises
 * the service type below, and its TXT record carries "mac" and "setupcode". The resolved bridges
 * are kept in ContentManager's auto-detect list.
 */
public class NsdHelper {

    public static final String TAG = "NsdHelper";
    public static final String SERVICE_TYPE = "_dralalor._tcp.";

    public static NsdHelper mInstance;
    public NsdManager mNsdManager;
    public NsdManager.DiscoveryListener mDiscoveryListener;
    /**
     * Services that are found but not yet resolved, in arrival order; only read or written while
     * holding this instance's lock.
     */
    private final Queue<NsdServiceInfo> mPendingResolves = new LinkedList<>();
    /**
     * True while a resolveService call is outstanding, so that a second resolve is never started
     * before the first one reports back.
     */
    private boolean mResolving;

    private NsdHelper(Context context) {
        mNsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public static NsdHelper getInstance(Context context) {
        if (mInstance == null) {
            // The singleton keeps the application context rather than the caller's, so it does not
            // hold on to an activity.
            mInstance = new NsdHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Empties the list of found bridges before a new discovery.
     */
    public static void setAutoDetectBridgeList() {
        ContentManager.getInstance().setAutoDetectBridgeList(new ArrayList<AutoDetectBridge>());
    }

    public static List<AutoDetectBridge> getFinalBridgeList() {
        return ContentManager.getInstance().getAutoDetectBridgeList();
    }

    public void initializeNsd() {
        mDiscoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onDiscoveryStarted(String serviceType) {
                Log.d(TAG, "onDiscoveryStarted: " + serviceType);
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                // Queuing takes the same lock as resolveNext, so a service found while another is
                // being resolved waits in the queue instead of being lost.
                synchronized (NsdHelper.this) {
                    mPendingResolves.add(serviceInfo);
                }
                resolveNext();
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                Log.d(TAG, "onServiceLost: " + serviceInfo.getServiceName());
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.d(TAG, "onDiscoveryStopped: " + serviceType);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.d(TAG, "onStartDiscoveryFailed: " + errorCode);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.d(TAG, "onStopDiscoveryFailed: " + errorCode);
            }
        };
    }

    public void discoverServices() {
        mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
    }

    public void stopDiscovery() {
        if (mDiscoveryListener != null) {
            mNsdManager.stopServiceDiscovery(mDiscoveryListener);
            // Clearing the listener makes a second stopDiscovery a no-op. It also means
            // discoverServices needs a fresh initializeNsd first.
            mDiscoveryListener = null;
        }
    }

    private synchronized void resolveNext() {
        // If a resolve is running, this returns and finishResolve picks up the queue later. For
        // example, if three services arrive together, the first is resolved and the other two
        // wait, then go one after another.
        if (mResolving || mPendingResolves.isEmpty()) {
            return;
        }
        mResolving = true;
        mNsdManager.resolveService(mPendingResolves.poll(), new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.d(TAG, "onResolveFailed: " + serviceInfo.getServiceName() + " " + errorCode);
                // A failed resolve still clears the flag and moves on, so one bad service does not
                // stall the rest of the queue.
                finishResolve();
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                addBridge(serviceInfo);
                finishResolve();
            }
        });
    }

    private synchronized void finishResolve() {
        mResolving = false;
        resolveNext();
    }

    /**
     * Adds a resolved bridge once, keyed on its MAC address.
     */
    private synchronized void addBridge(NsdServiceInfo serviceInfo) {
        Map<String, byte[]> attributes = serviceInfo.getAttributes();
        // A missing TXT key gives null here. The duplicate check below skips null MACs, so a
        // bridge without "mac" is added again on every resolve.
        String macId = attributes.get("mac") != null ? new String(attributes.get("mac"), StandardCharsets.UTF_8) : null;
        String setupCode = attributes.get("setupcode") != null ? new String(attributes.get("setupcode"), StandardCharsets.UTF_8) : null;
        List<AutoDetectBridge> bridges = getFinalBridgeList();
        for (AutoDetectBridge bridge : bridges) {
            if (macId != null && macId.equals(bridge.getMacId())) {
                return;
            }
        }
        // The new bridge is appended to the list that getFinalBridgeList returns.
        bridges.add(new AutoDetectBridge(macId, setupCode));
    }
}
