/*
 * Pairs a row's title and icon views; they are accepted as AppCompat widgets and stored as their
 * base types.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ItemViewHolder {
    public final TextView titleView;
    public final ImageView iconView;

    public ItemViewHolder(final AppCompatTextView title, final AppCompatImageView icon) {
        titleView = title;
        iconView = icon;
    }
}
