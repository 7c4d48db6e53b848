// Stand-in for Play Core's Task: one that has already succeeded with its result.
package com.google.android.play.core.tasks;

public final class Task<T> {
    public final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Runs the listener at once on the calling thread; Play Core calls it later on the main
        // thread, and only on success.
        listener.onSuccess(result);
        return this;
    }
}
