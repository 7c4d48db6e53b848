/*
 * Holds the three text views of a search-result row, found by the platform ids text1, text2 and
 * message. The adapter puts the category path, the item title and the item subtitle into them, in
 * that order.
 */
package app.search;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView messageView;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;

    public SearchResultViewHolder(View.OnClickListener onClickListener, View view) {
        super(view);
        // With a null listener, this holder attaches no click listener to the row.
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        this.titleView = view.findViewById(android.R.id.text1);
        this.subtitleView = view.findViewById(android.R.id.text2);
        this.messageView = view.findViewById(android.R.id.message);
    }
}
