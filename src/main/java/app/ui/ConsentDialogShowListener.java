/*
 * Runs when the policy list dialog appears, finds its ListView and attaches a
 * PolicyLinkClickListener that opens the tapped policy URL.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import raltalix.skyrimconsole.R;

public final class ConsentDialogShowListener implements DialogInterface.OnShowListener {
    public final ConsentDialog dialog;
    public final AlertDialog alertDialog;
    public final Context context;

    public ConsentDialogShowListener(final ConsentDialog dialog, final AlertDialog alertDialog, final Context context) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
        this.context = context;
    }

    @Override
    public final void onShow(final DialogInterface dlg) {
        ListView list = alertDialog.getListView();
        // fall back to looking the list up by its known ids
        if (list == null) {
            list = alertDialog.findViewById(android.R.id.list);
        }
        if (list == null) {
            list = alertDialog.findViewById(R.id.select_dialog_listview);
        }
        // If no list is found under any of the three lookups, taps on rows do nothing.
        if (list != null) {
            // One ACTION_VIEW intent is shared by every tap; the click listener only replaces its
            // data URI.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            list.setOnItemClickListener(new PolicyLinkClickListener(dialog, context, intent));
        }
    }
}
