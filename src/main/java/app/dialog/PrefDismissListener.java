/*
 * Clears one of two one-time flags in SharedPreferences when a popup is dismissed. Kind 0 sets
 * first_custom to false, and any other kind sets case1 to false.
 */
package app.dialog;

import android.content.SharedPreferences;

import app.popup.OnDismissListener;

public final class PrefDismissListener implements OnDismissListener {
    public final int kind;
    public final SharedPreferences prefs;

    public PrefDismissListener(SharedPreferences preferences, int kind) {
        // Any kind other than 0 falls into the default branch, so only 0 selects first_custom.
        this.kind = kind;
        this.prefs = preferences;
    }

    @Override // app.popup.OnDismissListener
    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                this.prefs.edit().putBoolean("first_custom", false).apply();
                return;
            default:
                this.prefs.edit().putBoolean("case1", false).apply();
                return;
        }
    }
}
