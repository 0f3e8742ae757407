package com.obbevel.common.ads;

/**
 * Stand-in for the ad service: it only keeps whether it was set up; no ad is ever shown.
 */
public final class AdManager {
    private boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }
}
