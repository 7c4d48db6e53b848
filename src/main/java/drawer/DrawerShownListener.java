/*
 * Adapts DrawerLayout.DrawerListener so a subclass supplies only two tip methods: opening the
 * drawer calls showStartupTip and closing it calls showPendingTip. Slide and state changes are
 * ignored.
 */
package drawer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/** Drawer listener that shows a tip when the drawer opens and the pending one when it closes. */
public abstract class DrawerShownListener implements DrawerLayout.DrawerListener {
    public abstract void showStartupTip();

    public abstract void showPendingTip();

    @Override
    public void onDrawerOpened(@NonNull final View drawerView) {
        showStartupTip();
    }

    @Override
    public void onDrawerClosed(@NonNull final View drawerView) {
        showPendingTip();
    }

    @Override
    public void onDrawerSlide(@NonNull final View drawerView, final float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
    }
}
