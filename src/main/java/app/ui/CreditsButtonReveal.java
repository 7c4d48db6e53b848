/*
 * Shows the held-back button of a dialog and records in the preferences that the credits were
 * seen, but only when run with kind 1; any other kind leaves both untouched.
 */
package app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Delayed step of the credits dialog (kind 1): its button appears and the credits count as shown.
 */
public final class CreditsButtonReveal implements Runnable {
    public final Dialog dialog;
    public final View button;
    public final SharedPreferences prefs;
    public final int kind;

    public CreditsButtonReveal(Dialog dialog, View button, SharedPreferences prefs, int kind) {
        this.dialog = dialog;
        this.button = button;
        this.prefs = prefs;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // apply writes the flag to disk in the background, but later reads of the same preferences
        // see it at once.
        if (kind == 1) {
            button.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("credits_shown", true).apply();
        }
    }
}
