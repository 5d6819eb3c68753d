package com.ww.tracknew.utils;

/**
 * The account-picked listeners under the name the device transfer screen uses; the same listeners
 * as {@link AccountSelectHelper}.
 */
public final class TrackListenerManager extends AccountSelectHelper {

    private static final TrackListenerManager INSTANCE = new TrackListenerManager();

    private TrackListenerManager() {
    }

    public static TrackListenerManager getInstance() {
        return INSTANCE;
    }
}
