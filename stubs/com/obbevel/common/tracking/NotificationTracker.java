package com.obbevel.common.tracking;

/**
 * Part of the analytics stand-in: a shown notification becomes a Tracker event.
 */
public final class NotificationTracker {
    public static void track(NotificationType type) {
        Tracker.getInstance().trackEvent("Notification", "Shown", type.name(), 0L);
    }
}
