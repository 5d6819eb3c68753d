package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is not served). There is no GPS
 * here: a started client reports nothing until a test hands it a fix with
 * {@link #deliverTestLocation(BDLocation)}, which goes to the listeners of every started client.
 */
public class LocationClient {

    private static final List<LocationClient> startedClients = new ArrayList<>();
    private static BDLocation lastTestLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (!started) {
            started = true;
            startedClients.add(this);
        }
    }

    public void stop() {
        started = false;
        startedClients.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The last fix a test delivered, or null.
     */
    public BDLocation getLastKnownLocation() {
        return lastTestLocation;
    }

    /**
     * Test hook (stand-in only): hands this fix, on the calling thread, to the listeners of every
     * started client, and keeps it as the last known location.
     */
    public static void deliverTestLocation(BDLocation location) {
        lastTestLocation = location;
        for (LocationClient client : new ArrayList<>(startedClients)) {
            for (BDLocationListener listener : new ArrayList<>(client.listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    }

    /**
     * Test hook (stand-in only): forgets every started client and the last delivered fix, so one
     * test's clients do not hear the next test's fixes.
     */
    public static void resetTestState() {
        for (LocationClient client : startedClients) {
            client.started = false;
        }
        startedClients.clear();
        lastTestLocation = null;
    }
}
