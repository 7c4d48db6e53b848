/*
 * Smooth scroller that brings its target to the top of a vertical list, taking a time proportional
 * to the distance, set through millisPerPixel. Its constructor reads the application context from
 * SkyrimApp, so that context must exist first.
 */
package helpers;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import raltalix.skyrimconsole.SkyrimApp;

/**
 * Scrolls a list back to its top at the speed Main sets before each scroll.
 */
public final class SpeedScroller extends LinearSmoothScroller {
    public final DisplayMetrics displayMetrics;
    public float speed;
    public float millisPerPixel;

    public SpeedScroller() {
        super(SkyrimApp.appContext);
        displayMetrics = SkyrimApp.appContext.getResources().getDisplayMetrics();
    }

    @Override
    protected final int getVerticalSnapPreference() {
        // Aligns the target item's top with the list's top.
        return SNAP_TO_START;
    }

    @Override
    protected final int calculateTimeForScrolling(int dx) {
        // The time grows linearly with distance and is rounded up: dx of -250 with millisPerPixel
        // 0.4 gives 100 ms, and 0 makes every scroll instant.
        return (int) Math.ceil(Math.abs(dx) * millisPerPixel);
    }
}
