/*
 * Opens the policy URL for a tapped row of the policy list: it sets the URL as the data of the
 * shared view intent and starts an activity with it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

public final class PolicyLinkClickListener implements AdapterView.OnItemClickListener {
    public final ConsentDialog dialog;
    public final Context context;
    public final Intent intent;

    public PolicyLinkClickListener(final ConsentDialog dialog, final Context context, final Intent intent) {
        this.dialog = dialog;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int pos, final long id) {
        // The row position indexes policyLinks directly, so the list must show those rows in the
        // same order.
        final Uri data = Uri.parse(dialog.policyLinks[pos][1]);
        context.startActivity(intent.setData(data));
    }
}
