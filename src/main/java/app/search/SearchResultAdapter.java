/*
 * RecyclerView adapter for SearchResult entries. onCreateViewHolder inflates list_search_result
 * and attaches the shared click listener, and onBindViewHolder fills the holder's three text views
 * from the result's category and item. context and inflater are taken lazily from the first parent
 * view, so binding relies on a holder having been created first, which RecyclerView guarantees.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.model.Item;

import app.ui.UiUtils;

import raltalix.skyrimconsole.R;

import java.util.ArrayList;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    public final View.OnClickListener clickListener;
    public Context context;
    public LayoutInflater inflater;
    public final ArrayList items;

    public SearchResultAdapter(ArrayList items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String title;
        SearchResultViewHolder searchResultViewHolder = (SearchResultViewHolder) holder;
        SearchResult searchResult = (SearchResult) this.items.get(position);
        // Each row view carries its SearchResult as a tag, so a click handler can read the result
        // from the view.
        searchResultViewHolder.itemView.setTag(searchResult);
        Item item = searchResult.item;
        String itemTitle = item.title;
        // The category is looked up by the page's rawId; an unknown id clears the title.
        Category category = Category.fromRawId(searchResult.rawId);
        if (category == null) {
            title = null;
        } else {
            String name = this.context.getString(category.nameRes);
            String subName = this.context.getString(category.subNameRes);
            // A non-blank sub-name is joined with " ⟫ ", so "A" and "B" give "A ⟫ B"; otherwise
            // only the name is shown.
            title = !UiUtils.isBlank(subName) ? name.concat(" \u27eb ").concat(subName) : name;
        }
        searchResultViewHolder.titleView.setText(title);
        // The subtitle and message are cleared when their values are empty.
        searchResultViewHolder.subtitleView.setText(!UiUtils.isBlank(itemTitle) ? itemTitle : null);
        String subtitle = item.subtitle;
        searchResultViewHolder.messageView.setText(!UiUtils.isBlank(subtitle) ? subtitle : null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.context == null) {
            this.context = parent.getContext();
        }
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.context);
        }
        return new SearchResultViewHolder(this.clickListener, this.inflater.inflate(R.layout.list_search_result, parent, false));
    }

    @Override
    public final int getItemCount() {
        ArrayList items = this.items;
        // A null list counts as empty.
        if (items != null) {
            return items.size();
        }
        return 0;
    }
}
