package com.jalrinia.screenrecorder;

/**
 * The analytics trackers that LibraryApplication keeps, one per kind.
 */
public enum TrackerType
{
    /**
     * One tracker per constant; a new constant is a new kind to keep.
     */
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}
