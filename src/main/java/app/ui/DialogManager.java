/*
 * Holds one process-wide reference to a dialog; it is null until something assigns it.
 */
package app.ui;

import android.app.Dialog;

/**
 * Keeps the dialog that is showing, if any.
 */
public final class DialogManager {
    public static Dialog currentDialog;
}
