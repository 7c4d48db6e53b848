/*
 * A Runnable that performs one of three deferred actions on Main, chosen by an integer code, so
 * callers can post it to a handler and have the work run later on that handler's thread.
 */
package app.dialog;

import app.ui.UiUtils;

import raltalix.skyrimconsole.Main;

public final class DelayedAction implements Runnable {
    public final int action;
    public final Main main;

    public DelayedAction(Main main, int action) {
        this.action = action;
        this.main = main;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                main.drawerLayout.openDrawer(main.navigationView);
                return;
            case 1:
                // Action 1 needs mainFragment to be set when it runs.
                main.mainFragment.loadItems(false);
                main.mainFragment.refreshAds();
                main.mainFragment.updateHeader();
                return;
            // Any code other than 0 or 1, such as the 2 posted by the state listener, calls
            // setupAds with true.
            default:
                UiUtils.setupAds(this.main, true);
                return;
        }
    }
}
