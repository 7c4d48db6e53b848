/*
 * When a dialog is cancelled, clears DialogManager.currentDialog and then takes one fallback:
 * forward a click to the given listener, or finish the context's activity, or kill the process.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.widget.AdapterView;

import app.dialog.ItemClickListener;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final AdapterView.OnItemClickListener clickListener;
    public final Context context;

    public DialogCancelListener(final Context context, final ItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
    }

    @Override
    public final void onCancel(final DialogInterface d) {
        DialogManager.currentDialog = null;
        if (clickListener != null) {
            // Passes null views with -1 as position and id, so the listener must accept these
            // values.
            clickListener.onItemClick(null, null, -1, -1L);
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
