/*
 * Opens a fixed web project page in an external viewer when a dialog button is pressed, using the
 * Main activity as the context.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.R;

public final class CrowdinLinkClickListener implements DialogInterface.OnClickListener {
    public final Main main;

    public CrowdinLinkClickListener(Main main) {
        this.main = main;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context context = this.main;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://crowdin.com/project/example-project/")));
        } catch (Exception e) {
            // startActivity throws when no installed app can handle the VIEW intent, so any
            // exception here is shown as a short toast instead of crashing.
            Toast.makeText(context, R.string.error_no_browser, Toast.LENGTH_SHORT).show();
        }
    }
}
