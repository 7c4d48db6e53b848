/*
 * Defers the bottom-sheet styling to onShow, when the dialog's views are laid out, handing the
 * values captured at construction unchanged to UiUtils.styleBottomSheet.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Styles a bottom sheet again once it is shown, when its views exist.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Boxed, so it can be handed on as null.
     */
    public final Boolean filled;
    public final int settings;
    public final int mask;

    public DialogShowListener(Boolean filled, int settings, int mask) {
        this.filled = filled;
        this.settings = settings;
        this.mask = mask;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // This listener always passes false as the second argument.
        UiUtils.styleBottomSheet(dialog, false, filled, settings, mask);
    }
}
