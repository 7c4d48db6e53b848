/*
 * Adapter that shows each policy as a two-line row, name above URL, using the platform
 * simple_list_item_2 layout. Rows are read by position from the dialog's policyLinks.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class PolicyListAdapter extends ArrayAdapter<String[]> {
    public final ConsentDialog dialog;
    public final LayoutInflater inflater;
    /**
     * Integer.MAX_VALUE marks the subtitle color as not yet computed; the first getView call fills
     * it in.
     */
    public int textColor = Integer.MAX_VALUE;

    public PolicyListAdapter(final ConsentDialog dialog, final Context context, final String[][] links, final LayoutInflater inflater) {
        super(context, 0, 0, links);
        this.dialog = dialog;
        this.inflater = inflater;
    }

    @Override
    public final View getView(final int pos, final View convertView, final ViewGroup parent) {
        final View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        final String[] item = dialog.policyLinks[pos];
        final TextView title = view.findViewById(android.R.id.text1);
        final TextView subtitle = view.findViewById(android.R.id.text2);
        int color = textColor;
        if (color == Integer.MAX_VALUE) {
            // Keeps the theme's RGB and replaces the alpha with 0x99 (about 60%), e.g. 0xFF212121
            // becomes 0x99212121.
            textColor = color = 0x99000000 | (subtitle.getCurrentTextColor() & 0xFFFFFF);
        }
        subtitle.setTextColor(color);
        // A marquee scrolls only while its view is selected, so both are set together, once per
        // reused view.
        if (subtitle.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            subtitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            subtitle.setSelected(true);
        }
        title.setText(item[0]);
        subtitle.setText(item[1]);
        return view;
    }
}
