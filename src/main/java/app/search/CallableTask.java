/*
 * Callable that, for a SearchTask target, runs the search on the calling thread at background
 * priority. Whether the search succeeds or throws, the result is always handed to deliverResult.
 */
package app.search;

import android.os.Binder;
import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Kind 0 runs a SearchTask search; no other kind is used.
 */
public final class CallableTask implements Callable {
    public final int kind;
    public final Object target;

    public CallableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        ArrayList results = null;
        switch (kind) {
            case 0:
                SearchTask searchTask = (SearchTask) target;
                // invoked records that the search has started.
                searchTask.invoked.set(true);
                try {
                    // Run the search at background priority.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    results = searchTask.search();
                    // Flushes this thread's pending Binder commands to the kernel after the
                    // search.
                    Binder.flushPendingCommands();
                    return results;
                } catch (Throwable error) {
                    // Setting cancelled before rethrowing makes deliverResult skip posting.
                    // results is still null at that point, so nothing reaches the UI, but state
                    // still becomes 3.
                    searchTask.cancelled.set(true);
                    throw error;
                } finally {
                    // This runs on both the success and failure paths, so deliverResult is called
                    // once per call.
                    searchTask.deliverResult(results);
                }
            default:
                return null;
        }
    }
}
