// Stand-in for the Play Billing library's first-element helper.
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzz {
    public static Object zza(Iterable items, Object fallback) {
        final Iterator it = items.iterator();
        return it.hasNext() ? it.next() : fallback;
    }
}
