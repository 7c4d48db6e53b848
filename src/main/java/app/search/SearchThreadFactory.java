/*
 * Creates plain threads numbered from 1 in creation order, such as "SearchTask #1" and then
 * "SearchTask #2". The atomic counter keeps the numbers unique when threads are made concurrently.
 */
package app.search;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the search executor's threads.
 */
public final class SearchThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger(1);
    public final int kind;

    public SearchThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "SearchTask #" + count.getAndIncrement());
    }
}
