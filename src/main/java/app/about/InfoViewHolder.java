/*
 * Caches the two text views of an InfoAdapter row, found by the platform ids text1 and text2, and
 * marks both selected, which a TextView needs before marquee scrolling runs.
 */
package app.about;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class InfoViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;

    public InfoViewHolder(@NonNull final View itemView) {
        super(itemView);
        titleView = itemView.findViewById(android.R.id.text1);
        subtitleView = itemView.findViewById(android.R.id.text2);
        titleView.setSelected(true);
        subtitleView.setSelected(true);
    }
}
