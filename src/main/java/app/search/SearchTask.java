/*
 * Runs one search query over Main.cache. The constructor captures the query, the page's rawId, the
 * panel views and the show_search_list preference. search does the matching on a worker thread
 * through the kind-0 CallableTask inside future, and deliverResult then posts a ShowSearchResults
 * to the main looper unless cancelled is set. cancelled, invoked and state are written from that
 * worker thread, so they are atomic or volatile.
 */
package app.search;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import raltalix.skyrimconsole.Main;

import app.model.AppManager;
import app.model.ItemSet;
import app.model.Item;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Searches every item set in Main.cache except the one of this task's page off the main
 * thread, then posts the matches to the main looper.
 */
public final class SearchTask {
    /**
     * Shared by all searches. It keeps 5 core threads and grows to at most 128, and idle extra
     * threads end after 10 seconds. Threads beyond the core 5 are added only once 10 tasks are
     * queued. With all 128 threads busy and the queue full, a submission is rejected by the
     * default abort policy.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS, new LinkedBlockingQueue(10), new SearchThreadFactory(1));
    /**
     * Starts at 1 and is set to 3 once deliverResult has run.
     */
    public volatile int state = 1;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AtomicBoolean invoked = new AtomicBoolean();
    /**
     * Running this future runs call() of a kind-0 CallableTask, which is search followed by
     * deliverResult.
     */
    public final SearchFuture future = new SearchFuture(this, new CallableTask(this, 0), 1);
    public final int rawId;
    public final View.OnClickListener clickListener;
    public final CharSequence query;
    public final Handler handler;
    public final SearchPanelViews views;
    public final boolean searchListEnabled;

    public SearchTask(CharSequence query, int rawId, View panelView, View loadingView, RecyclerView recyclerView, View.OnClickListener clickListener) {
        SharedPreferences preferences = AppManager.getInstance(recyclerView.getContext()).getPreferences();
        this.rawId = rawId;
        this.query = query;
        this.clickListener = clickListener;
        // The handler is bound to the main looper, so results posted from the worker run on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.views = new SearchPanelViews(recyclerView, panelView, loadingView);
        // A missing preferences object and a missing key both leave the list enabled.
        this.searchListEnabled = preferences == null || preferences.getBoolean("show_search_list", true);
    }

    /**
     * Returns null when the list is disabled or when anything throws; otherwise it returns a list,
     * which may be empty.
     */
    public final ArrayList<SearchResult> search() {
        ItemSet itemSet;
        if (!this.searchListEnabled) {
            return null;
        }
        try {
            ArrayList<SearchResult> matches = new ArrayList<>(0);
            Set<Integer> keySet = Main.cache.keySet();
            // The query and the fields are lowercased with the default locale, which makes
            // matching case-insensitive.
            String lowerQuery = this.query.toString().toLowerCase();
            // Results are grouped by item set, in the key order of Main.cache.
            for (Integer next : keySet) {
                int index = next.intValue();
                // The set of this task's own page is skipped.
                if (this.rawId != index && (itemSet = (ItemSet) Main.cache.get(Integer.valueOf(index))) != null) {
                    ArrayList<Item> items = itemSet.items;
                    // A set without an items list contributes nothing.
                    if (items != null) {
                        int size = items.size();
                        int found = 0;
                        for (int i = 0; i < size; i++) {
                            Item item = items.get(i);
                            String subtitle = item.subtitle;
                            String title = item.title;
                            String message = item.message;
                            boolean hasTitle = true;
                            boolean hasSubtitle = subtitle != null;
                            boolean hasMessage = message != null;
                            if (title == null) {
                                hasTitle = false;
                            }
                            if (hasSubtitle) {
                                subtitle = subtitle.toLowerCase();
                            }
                            if (hasTitle) {
                                title = title.toLowerCase();
                            }
                            if (hasMessage) {
                                message = message.toLowerCase();
                            }
                            // An item matches when its subtitle, message or title contains the
                            // query; null fields never match.
                            if (hasSubtitle && subtitle.contains(lowerQuery) || hasMessage && message.contains(lowerQuery) || hasTitle && title.contains(lowerQuery)) {
                                matches.add(new SearchResult(index, item));
                                // found counts only matches, so non-matching items do not use up
                                // the limit. For example, a set with six matches contributes its
                                // first four in list order.
                                found++;
                            }
                            // At most four matches are taken from each item set.
                            if (found == 4) {
                                break;
                            }
                        }
                    }
                }
            }
            return matches;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Called from CallableTask's finally block with the search's list, or with null after a
     * failure.
     */
    public final void deliverResult(ArrayList matches) {
        // A cancelled task posts nothing, but state is still set to 3.
        if (!this.cancelled.get()) {
            if (this.views != null) {
                this.handler.post(new ShowSearchResults(this, matches));
            }
        }
        this.state = 3;
    }
}
