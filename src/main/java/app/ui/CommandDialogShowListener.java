/*
 * Once the custom command dialog is shown, its neutral and positive buttons are wired to one
 * shared CustomCommandSaveListener, which receives every value this listener was built with. The
 * listener is set on the buttons directly rather than through the dialog builder. That lets the
 * click handler decide whether the dialog closes, so a failed validation keeps it open.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.model.Item;
import app.callbacks.ConsoleFragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

public final class CommandDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Read in onShow instead of the callback's parameter.
     */
    public final AlertDialog dialog;
    public final Context context;
    public final Item command;
    public final ConsoleFragment callback;
    public final boolean hasCommand;
    public final boolean hasName;
    public final boolean hasDescr;
    public final TextInputEditText[] inputs;
    public final boolean createMode;
    public final MaterialCheckBox saveAsNew;

    public CommandDialogShowListener(AlertDialog dialog, Context context, Item command, ConsoleFragment callback, boolean hasCommand, boolean hasName, boolean hasDescr, TextInputEditText[] inputs, boolean createMode, MaterialCheckBox saveAsNew) {
        this.dialog = dialog;
        this.context = context;
        this.command = command;
        this.callback = callback;
        this.hasCommand = hasCommand;
        this.hasName = hasName;
        this.hasDescr = hasDescr;
        this.inputs = inputs;
        this.createMode = createMode;
        this.saveAsNew = saveAsNew;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = this.dialog;

        View neutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        View positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (neutral != null) {
            // A button found by getButton is looked up again by its framework id, while a null
            // button stays null.
            neutral = alertDialog.findViewById(android.R.id.button3);
        }
        if (positive != null) {
            positive = alertDialog.findViewById(android.R.id.button1);
        }

        // Both buttons are needed, or no click listener is installed.
        if (positive != null && neutral != null) {
            // Order matters: the save listener treats index 0 as the neutral action and index 1 as
            // save.
            View[] views = {neutral, positive};
            CustomCommandSaveListener listener = new CustomCommandSaveListener(views, context, command, callback, alertDialog, hasCommand, hasName, hasDescr, inputs, createMode, saveAsNew);
            neutral.setOnClickListener(listener);
            positive.setOnClickListener(listener);
        }
    }
}
