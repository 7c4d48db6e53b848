/*
 * Context-ready callback that ignores the given context and passes its stored h_2 instance to the
 * static h_2.a.
 */
package androidx.activity;

import android.content.Context;

import contextaware.ContextReadyListener;

public final class c_2 implements ContextReadyListener {
    public final h_2 a;

    public c_2(h_2 activity) {
        this.a = activity;
    }

    @Override // contextaware.ContextReadyListener
    public final void onContextReady(Context context) {
        h_2.a(this.a);
    }
}
