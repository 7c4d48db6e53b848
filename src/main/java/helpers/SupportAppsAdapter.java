/*
 * Grid adapter backed directly by the static SupportApps.apps array: the count, items and cell
 * texts all read that array by position. Each cell is a single text view showing the app's name.
 */
package helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The "Support my apps" grid: one cell with the name of each app in SupportApps.apps.
 */
public final class SupportAppsAdapter extends BaseAdapter {
    public final Context context;

    public SupportAppsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return SupportApps.apps.length;
    }

    @Override
    public final Object getItem(int position) {
        return SupportApps.apps[position];
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow the array's order.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the grid passes one back; the cast relies on
        // simple_list_item_1's root being a TextView. Inflating with a null parent leaves the
        // cell's layout params to the grid.
        final TextView view = (TextView) (convertView != null ? convertView
                : View.inflate(context, android.R.layout.simple_list_item_1, null));
        view.setText(SupportApps.apps[position].name);
        return view;
    }
}
