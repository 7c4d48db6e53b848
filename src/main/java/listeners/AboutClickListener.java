/*
 * Dialog button listener that shows a new AboutDialogFragment on Main's fragment manager, with no
 * tag, on each click; which button was pressed is not looked at.
 */
package listeners;

import android.content.DialogInterface;

import app.about.AboutDialogFragment;
import raltalix.skyrimconsole.Main;

/** Opens the about sheet. */
public final class AboutClickListener implements DialogInterface.OnClickListener {
    public final Main main;

    public AboutClickListener(final Main main) {
        this.main = main;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        new AboutDialogFragment().show(main.getSupportFragmentManager(), null);
    }
}
