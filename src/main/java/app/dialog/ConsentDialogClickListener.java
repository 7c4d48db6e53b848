/*
 * Handles a button click on one of two dialogs, chosen by the constructor that built the listener.
 * The Splash constructor sets kind 0, which records the user's ad-consent answer. The TextView
 * constructor sets kind 1, which resets a custom info text to its default. The target is held as
 * KeyEvent.Callback, a type both Splash and TextView must share for these assignments to compile,
 * and onClick casts it back according to kind.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import raltalix.skyrimconsole.Splash;

import fenledex.lib.ads.AdsManager;

import strings.AppStrings;

public final class ConsentDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 means the consent dialog and 1 the info-text reset; any value other than 0 takes the reset
     * path in onClick.
     */
    public final int kind;
    public final KeyEvent.Callback target;
    public final SharedPreferences prefs;

    public ConsentDialogClickListener(final SharedPreferences prefs, final TextView target) {
        this.kind = 1;
        
        this.target = target;
        this.prefs = prefs;
    }

    public ConsentDialogClickListener(final Splash target, final SharedPreferences prefs) {
        this.kind = 0;
        this.target = target;
        this.prefs = prefs;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                Splash splash = (Splash) this.target;
                // Any button other than the negative one grants consent.
                boolean consent = which != DialogInterface.BUTTON_NEGATIVE;
                // The answer is passed to the ads manager and also saved, together with a flag
                // that the dialog has been shown; apply() writes to disk asynchronously.
                AdsManager.getInstance(splash).setConsent(consent);
                this.prefs.edit().putBoolean("ads_consent_shown", true).putBoolean("ads_consent", consent).apply();
                splash.consentShown = true;
                return;
            }
            default:
                // Removing the key drops the custom text from the preferences entirely, and the
                // view then shows the default string.
                this.prefs.edit().remove("custom_info_text").apply();
                ((TextView) this.target).setText(AppStrings.defaultInfoText);
                return;
        }
    }
}
