package app.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.Item;

import java.util.List;

/**
 * Deferred call whose meaning of owner, subject, position and payload depends on kind: 0 scrolls
 * and highlights the console list; no other kind is used.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object subject;
    public final int position;
    public final Object payload;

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
                // The item's row: while ads are on, ItemAdapter puts an ad row after every adInterval items.
                final int row = fragment.adapter.appManager.isAdFree() ? this.position : this.position + this.position / fragment.adapter.adInterval;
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
                    manager.scrollToPositionWithOffset(row, offset);
                } else {
                    fragment.recyclerView.scrollToPosition(row);
                }
                // Runs after the scroll request; position must be a valid list index or get
                // throws.
                Object item = list.get(this.position);
                if (item instanceof Item) {
                    ((Item) item).highlighted = true;
                    fragment.adapter.notifyItemChanged(row, item);
                }
                return;
            }
        }
    }
}
