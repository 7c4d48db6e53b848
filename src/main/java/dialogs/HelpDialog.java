/*
 * Builds the help dialog's message from the texts in AppStrings, joined by blank lines;
 * TextUtils.concat keeps any styling spans of the CharSequence parts. The values are read each
 * time onCreateDialog runs, including when the fragment recreates its dialog.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import strings.AppStrings;

/** The help text loaded at start, with the changelogs below it. */
public final class HelpDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A null listener on the positive button is enough, since AlertDialog buttons dismiss the
        // dialog on their own.
        return new MaterialAlertDialogBuilder(requireContext())
                .setMessage(TextUtils.concat(AppStrings.commandsAbout, "\n\n", AppStrings.changelogTitle, "\n\n",
                        AppStrings.changelogCurrent, "\n\n", AppStrings.changelogPrevious))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
