package app.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ShowActionListener implements DialogInterface.OnShowListener {
    public final Object target;
	public final int mode;

    public ShowActionListener(Object target, int mode) {
		this.mode = mode;
		this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
		// Mode 0 expects target to be an AlertDialog; no other mode is used.
		switch (mode) {
            case 0 -> {
                AlertDialog alertDialog = (AlertDialog) target;

                View view = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                // If getButton yields nothing, the standard positive button id is tried.
                if (view == null) {
                    view = alertDialog.findViewById(android.R.id.button1);
                }

                View[] views = new View[] {view};

                // Hide the positive button and post a delayed action for it
                if (views[0] != null) {
                    // The button stays hidden for at least 3000 ms, until the posted task runs.
                    views[0].setVisibility(View.GONE);
                    views[0].postDelayed(new DelayedStep(views, 12), 3000L);
                }
            }
        }
    }
}
