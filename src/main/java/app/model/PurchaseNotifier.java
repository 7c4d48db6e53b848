/*
 * Posted by BillingClientImpl to hand one Purchase to every non-null listener of the client. The
 * only constructor fixes hashcode at 0 and keeps the client and purchase as plain Objects, so run
 * casts them back. Listeners are read when the runnable runs, not when it is posted.
 */
package app.model;

import com.android.billingclient.api.Purchase;

import app.ui.BillingCallback;

import java.util.ArrayList;

/**
 * With hashcode 0 it sends a Purchase to the BillingClientImpl listeners.
 */
public final class PurchaseNotifier implements Runnable {

    /**
     * Always 0 here, because the constructor sets it. Any other value would make run do nothing.
     */
    public final int hashcode;
    public final Object callback;
    public final Object purchase;
    public final boolean restored;

    public PurchaseNotifier(BillingClientImpl client, boolean restored, Purchase purchase) {
        this.hashcode = 0;
        this.callback = client;
        this.restored = restored;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        final int hashcode = this.hashcode;
        final boolean restored = this.restored;
        final Object purchase = this.purchase;
        final Object callback = this.callback;

        switch (hashcode) {
            case 0:
                // These casts cannot fail, because the constructor only accepts a
                // BillingClientImpl and a Purchase.
                BillingClientImpl client = (BillingClientImpl) callback;
                final Purchase value = (Purchase) purchase;
                for (BillingCallback listener : (ArrayList<BillingCallback>) client.listeners) {
                    if (listener == null) {
                        continue;
                    }
                    // restored picks onPurchaseRestored over onPurchaseAdded. processPurchases
                    // posts this runnable with restored true, an acknowledgement with false.
                    if (restored) {
                        listener.onPurchaseRestored(value);
                    } else {
                        listener.onPurchaseAdded(value);
                    }
                }
                break;
        }
    }
}
