package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.callbacks.AdCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

import app.model.ProductCacheKey;

import java.util.List;

/**
 * Deferred call whose meaning of owner, subject, position and payload depends on kind: 0 scrolls
 * and highlights the console list, 1 forwards to Chartboost, and every other value forwards to
 * Uploader.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final int position;
    public final Object payload;

    /**
     * Always builds kind 1; the numeric code is kept in position.
     */
    public DeferredAction(AdCallback callback, Ad ad, String message, int code) {
        this.kind = 1;
        this.owner = callback;
        this.subject = ad;
        this.payload = message;
        this.position = code;
    }

    public DeferredAction(Object owner, Object subject, int position, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.subject = subject;
        this.position = position;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ConsoleFragment fragment = (ConsoleFragment) this.owner;
                LinearLayoutManager manager = (LinearLayoutManager) this.subject;
                List list = (List) this.payload;
                if (manager != null) {
                    // Example: 5 visible children give offset 4 and half 2, so child 0's full
                    // height and half of child 1's height are added.
                    int offset = Math.max(fragment.recyclerView.getChildCount() - 1, 0);
                    if (offset > 0) {
                        // Adds the heights of the first half of the visible children, the last one halved.
                        int half = offset >>> 1;
                        for (int child = 0; child < half; child++) {
                            int height = fragment.recyclerView.getChildAt(child).getHeight();
                            if (child == half - 1) {
                                height >>>= 1;
                            }
                            offset += height;
                        }
                    }
                    manager.scrollToPositionWithOffset(this.position, offset);
                } else {
                    fragment.recyclerView.scrollToPosition(this.position);
                }
                // Runs after the scroll request; position must be a valid list index or get
                // throws.
                Object item = list.get(this.position);
                if (item instanceof ProductCacheKey) {
                    ((ProductCacheKey) item).highlighted = true;
                    fragment.adapter.notifyItemChanged(this.position, item);
                }
                return;
            }
            case 1:
                com.chartboost.sdk.impl.b_2.a((AdCallback) this.owner, (Ad) this.subject, (String) this.payload, this.position);
                return;
            // Every kind other than 0 and 1 lands here.
            default:
                Uploader.a((Uploader) this.owner, (TransportContext) this.subject, this.position, (Runnable) this.payload);
                return;
        }
    }
}
