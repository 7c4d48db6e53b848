/*
 * Delivers a timeout answer to a waiting billing caller. Kind chooses which type second is cast to
 * and what that caller receives. Any kind other than 6, 7 or 8 makes run() return without acting.
 */
package androidx.appcompat.widget;

import app.billing.BillingResults;
import app.response.ResponseCallback;

import com.applovin.exoplayer2.a.t_2;
import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

/**
 * Runnable of the billing code whose kind picks what it does with its two targets: 6, 7 and 8
 * answer a billing request that timed out (product details, acknowledgement, purchases).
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
