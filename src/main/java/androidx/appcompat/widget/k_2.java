package androidx.appcompat.widget;

import android.view.View;

import app.billing.BillingResults;
import app.response.ResponseCallback;
import app.search.SearchResultAdapter;
import app.search.SearchTask;
import app.search.SerializableViews;

import com.applovin.exoplayer2.a.t_2;
import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

/**
 * Runnable whose kind picks what it does with its two targets: 5 shows a search's results in the
 * suggestion panel; 6, 7 and 8 answer a billing request that timed out (product details,
 * acknowledgement, purchases).
 */
public final class k_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public k_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public k_2(Object first, Object second, int kind, int unused) {
        this(first, second, kind);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                // The loading view goes; the panel stays only when there is something to show.
                final SearchTask task = (SearchTask) first;
                final ArrayList matches = (ArrayList) second;
                final SerializableViews views = task.results;
                views.secondView.setVisibility(View.GONE);
                if (matches == null || matches.isEmpty()) {
                    views.firstView.setVisibility(View.GONE);
                    return;
                }
                views.recyclerView.setAdapter(new SearchResultAdapter(matches, task.clickListener));
                views.recyclerView.setVisibility(View.VISIBLE);
                views.firstView.setVisibility(View.VISIBLE);
                return;
            }
            case 6:
                ((ResponseCallback) second).onProductDetailsResponse(BillingResults.SERVICE_TIMEOUT, new ArrayList());
                return;
            case 7:
                ((ResponseCallback) second).onBillingResult(BillingResults.SERVICE_TIMEOUT);
                return;
            case 8:
                ((t_2) second).a(zzu.zzk());
                return;
        }
    }
}
