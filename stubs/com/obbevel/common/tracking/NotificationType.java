package com.obbevel.common.tracking;

/**
 * Part of the analytics stand-in: the kinds of notification that are tracked.
 */
public enum NotificationType {
    RECORD, INFO
}
