/*
 * Groups the three views a search result touches. The constructor takes the list first, then the
 * panel and the loading view, unlike the field order.
 */
package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

/**
 * The suggestion panel, its loading view and its list. Every field is transient, so a serialized
 * copy carries no views, and they read as null after deserialization.
 */
public final class SearchPanelViews implements Serializable {
    public final transient View panelView;
    public final transient RecyclerView recyclerView;
    public final transient View loadingView;

    public SearchPanelViews(RecyclerView recyclerView, View panelView, View loadingView) {
        this.panelView = panelView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
    }
}
