// Stand-in for Play in-app update's UpdateAvailability values.
package com.google.android.play.core.install.model;

public final class UpdateAvailability {
    /**
     * Play's class also defines UNKNOWN (0) and DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS (3).
     */
    public static final int UPDATE_NOT_AVAILABLE = 1, UPDATE_AVAILABLE = 2;
}
