/*
 * Posted by BillingClientImpl.notifyConnected to query purchases through the billing connection.
 * Case 0 builds a t_2 callback from the client and the flag, then starts an asynchronous query for
 * the product type in SUBS_PARAMS. Each failure path logs an event and passes zzu.zzk() to the
 * callback, so the caller always hears back.
 */
package app.model;

import android.text.TextUtils;

import com.applovin.exoplayer2.a.t_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import app.billing.BillingEventFactory;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.BillingTaskRunnable;

public final class BillingRunnable implements Runnable {

    /**
     * Selects the branch in run. Only 0 is handled, so any other value makes run do nothing.
     */
    public final int hashcode;
    public final Object callback;
    public final boolean connected;

    public BillingRunnable(int hashcode, Object callback, boolean connected) {
        this.hashcode = hashcode;
        this.callback = callback;
        this.connected = connected;
    }

    @Override
    public final void run() {
        final int hashcode = this.hashcode;
        final Object callback = this.callback;
        final boolean connected = this.connected;

        switch (hashcode) {
            case 0: {
                BillingClientImpl billingClientImpl = (BillingClientImpl) callback;
                app.billing.BillingClientImpl connection = billingClientImpl.connection;
                t_2 purchasesCallback = new t_2(4, billingClientImpl, connected);
                String productType = BillingClientImpl.SUBS_PARAMS.value;
                // Checked in order: connection not ready, empty product type, then scheduling. The
                // first failure ends the case.
                if (!connection.isReady()) {
                    connection.billingLogger.n(BillingEventFactory.createFailureEvent(2, 9, BillingResults.NOT_READY));
                    purchasesCallback.a(zzu.zzk());
                } else if (TextUtils.isEmpty(productType)) {
                    zzb.zzj("BillingClient", "Please provide a valid product type.");
                    connection.billingLogger.n(BillingEventFactory.createFailureEvent(50, 9, BillingResults.INVALID_PRODUCT_TYPE));
                    purchasesCallback.a(zzu.zzk());
                } else if (connection.executeAsync(new BillingTaskRunnable(connection, productType, purchasesCallback, 3), 30000L,
                        new androidx.appcompat.widget.k_2(connection, purchasesCallback, 8, 0), connection.uiHandler()) == null) {
                    BillingResult result = connection.scheduleFailureResult();
                    connection.billingLogger.n(BillingEventFactory.createFailureEvent(25, 9, result));
                    purchasesCallback.a(zzu.zzk());
                }
                break;
            }
        }
    }
}
