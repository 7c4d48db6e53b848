/*
 * Shows a non-cancelable dialog that asks the user to accept or decline ads consent, and stores
 * the answer in the preferences from AppManager. show() inflates the layout and wires its three
 * buttons to onClick. Accept and decline both record that the prompt was shown and store the
 * answer. They then notify the optional listener with a positive or negative button code and
 * dismiss. The policies button opens a second list dialog fed by PolicyListAdapter, and
 * ConsentDialogShowListener hooks up that list's item clicks once the dialog appears.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import app.model.AppManager;
import raltalix.skyrimconsole.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ConsentDialog extends Dialog implements View.OnClickListener {
    /**
     * Rows of {title, URL}. PolicyListAdapter shows both columns, and PolicyLinkClickListener
     * opens column 1 of the tapped row, so row order is the displayed order.
     */
    public final String[][] policyLinks = new String[][] {
            {"AppLovin (MAX) Privacy Policy", "https://dash.applovin.com/documentation/mediation/android/getting-started/privacy"},
            {"Start.io Privacy Policy", "https://support.start.io/hc/en-us/articles/360011154800"},
            {"Chartboost Privacy Policy", "https://answers.chartboost.com/en-us/articles/115001489613"},
            {"Facebook Ads Privacy Policy", "https://www.facebook.com/business/gdpr"}
    };
    public final SharedPreferences prefs;
    /**
     * Optional. After the choice is saved it receives this dialog plus BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    public OnClickListener listener;
    /**
     * Null until show() looks them up in the inflated layout; onClick matches the clicked view
     * against them by identity.
     */
    public View declineButton, acceptButton, policiesButton;

    public ConsentDialog(final Context context) {
        super(context, R.style.AppAlertDialogTheme);
        prefs = AppManager.getInstance(context).getPreferences();
        // Failures here are ignored because show() sets both flags again.
        try {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onClick(final View view) {
        final SharedPreferences prefs = this.prefs;
        if (view == acceptButton) {
            // Both keys go into one edit, so the shown flag and the answer are applied together.
            prefs.edit().putBoolean("ads_consent_shown", true).putBoolean("ads_consent", true).apply();
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        } else if (view == declineButton) {
            prefs.edit().putBoolean("ads_consent_shown", true).putBoolean("ads_consent", false).apply();
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        } else if (view == policiesButton) {
            // Prefers the button's context and falls back to the dialog's own.
            final Context context = view.getContext() != null ? view.getContext() : getContext();
            final LayoutInflater inflater = LayoutInflater.from(context);
            final PolicyListAdapter policyListAdapter = new PolicyListAdapter(this, context, policyLinks, inflater);
            // The adapter gets no click listener here; ConsentDialogShowListener attaches one to
            // the list once this dialog is shown.
            final AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.AppAlertDialogTheme)
                    .setAdapter(policyListAdapter, null)
                    .setNeutralButton(R.string.close_dialog, null).create();
            dialog.setOnShowListener(new ConsentDialogShowListener(this, dialog, context));
            dialog.show();
        }
    }

    @Override
    public final void show() {
        super.show();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The content view is set only after super.show(), so the button fields stay null until
        // the first show().
        setContentView(R.layout.layout_ads_consent);
        declineButton = findViewById(R.id.btn_no);
        acceptButton = findViewById(R.id.btn_yes);
        policiesButton = findViewById(R.id.show_policies);
        acceptButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        policiesButton.setOnClickListener(this);
    }
}
