/*
 * App bar scroll listener that marks the title expanded at offset 0, and rotates and shifts the
 * info header as the bar collapses.
 */
package app.callbacks;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.BaseOnOffsetChangedListener {
    public final ConsoleFragment fragment;

    @Override // com.google.android.material.appbar.AppBarLayout.BaseOnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appbar, int offset) {
        fragment.titleExpanded = offset == 0;
        // AppBarLayout offsets run from 0 down to minus the scroll range. With a range of 200,
        // offset -100 gives 90 degrees, and full collapse gives 180.
        fragment.infoButton.setRotation(-offset * 180.0F / appbar.getTotalScrollRange());
        // Clamped so that a positive offset yields no shift.
        int shift = -Math.min(0, offset);
        View header = fragment.infoContainer;
        float translation = shift;
        header.setTranslationY(translation);
        fragment.infoButton.setTranslationY(translation);
    }

    public AppBarOffsetListener(ConsoleFragment fragment) {
        this.fragment = fragment;
    }
}
