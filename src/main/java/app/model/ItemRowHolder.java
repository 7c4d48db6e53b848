/*
 * Caches the four child views of one list row so binding need not search the layout again, and can
 * attach a click listener to the whole row. Because the lookups use framework ids, any row layout
 * must give its container and three text fields those ids.
 */
package app.model;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemRowHolder extends RecyclerView.ViewHolder {

    public final View container;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView messageView;

    /**
     * With a null listener the item gets no click handler. The views come from framework ids, and
     * each is null if the layout lacks it.
     */
    public ItemRowHolder(View.OnClickListener listener, View itemView) {
        super(itemView);
        if(listener != null) {
            itemView.setOnClickListener(listener);
        }
        this.container = itemView.findViewById(android.R.id.custom);
        this.titleView = itemView.findViewById(android.R.id.text1);
        this.subtitleView = itemView.findViewById(android.R.id.text2);
        this.messageView = itemView.findViewById(android.R.id.message);
    }

    /**
     * One static instance shared by every holder.
     */
    public static final AccelerateDecelerateInterpolator interpolator =
            new AccelerateDecelerateInterpolator();

}
