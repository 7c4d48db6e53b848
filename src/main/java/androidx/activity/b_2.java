/*
 * Deferred task that switches on its kind code: only kind 4 acts, calling notifyConnected(false)
 * on the target billing client, and any other kind does nothing.
 */
package androidx.activity;

import app.model.BillingClientImpl;

public final class b_2 implements Runnable {
    public final int c;
    public final Object d;

    public b_2(Object target, int kind) {
        this.c = kind;
        this.d = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.c) {
            case 4:
                ((BillingClientImpl) this.d).notifyConnected(false);
                return;
        }
    }
}
