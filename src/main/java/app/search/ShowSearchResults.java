/*
 * Must run on the UI thread, since it changes view visibility and sets an adapter.
 */
package app.search;

import android.view.View;

import java.util.ArrayList;

/**
 * Shows a search's results in the suggestion panel.
 */
public final class ShowSearchResults implements Runnable {
    public final SearchTask task;
    public final ArrayList matches;

    public ShowSearchResults(SearchTask task, ArrayList matches) {
        this.task = task;
        this.matches = matches;
    }

    @Override
    public final void run() {
        // The loading view goes; the panel stays only when there is something to show.
        final SearchPanelViews views = task.views;
        views.loadingView.setVisibility(View.GONE);
        if (matches == null || matches.isEmpty()) {
            views.panelView.setVisibility(View.GONE);
            return;
        }
        // A new adapter is made for each result, so the list never mixes matches from two
        // searches.
        views.recyclerView.setAdapter(new SearchResultAdapter(matches, task.clickListener));
        views.recyclerView.setVisibility(View.VISIBLE);
        views.panelView.setVisibility(View.VISIBLE);
    }
}
