package app.callbacks;

import android.view.View;
import android.widget.Filter;

import app.search.SearchTask;

public final class FilterCompleteListener implements Filter.FilterListener {
    public final ConsoleFragment fragment;
    public final CharSequence query;

    @Override // android.widget.Filter.FilterListener
    public final void onFilterComplete(int count) {
        // Local filter matches win: any running search is cancelled by flag and interrupt, and
        // progress is hidden. No match starts a search with the same query.
        if (count > 0) {
            SearchTask task = fragment.searchTask;
            if (task != null) {
                task.cancelled.set(true);
                task.future.cancel(true);
            }
            View progressView = fragment.suggestionDivider;
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        } else {
            fragment.startSearch(query);
        }
    }

    public FilterCompleteListener(ConsoleFragment fragment, CharSequence query) {
        this.fragment = fragment;
        this.query = query;
    }
}
