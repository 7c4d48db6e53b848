/*
 * done() runs on every completion, whether normal, failed or cancelled. It delivers null only when
 * the task's invoked flag shows no result was delivered yet.
 */
package app.search;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The future a search runs in. A search cancelled before it ran still reaches its final state.
 */
public final class SearchFuture extends FutureTask<Object> {
    public final SearchTask task;
    public final int kind;

    public SearchFuture(SearchTask task, Callable<Object> callable, int kind) {
        super(callable);
        this.task = task;
        this.kind = kind;
    }

    @Override
    protected final void done() {
        if (!task.invoked.get()) task.deliverResult(null);
    }
}
