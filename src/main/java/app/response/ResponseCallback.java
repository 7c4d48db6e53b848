/*
 * Receives billing answers for BillingClientImpl and acts on the result only for response code 0.
 * The target's type depends on the method called: a SetupResultTask for product details and a
 * Purchase for acknowledgement.
 */
package app.response;

import app.billing.BillingResult;
import app.model.BillingClientImpl;
import app.model.PurchaseNotifier;
import app.model.SetupResultTask;

import com.android.billingclient.api.Purchase;

import g1.i_2;

import java.util.List;

/**
 * Answers a billing request of the client: kind 3 the product details query (target the task to
 * run after it), kind 4 a purchase's acknowledgement (target the purchase).
 */
public final class ResponseCallback {
    public final BillingClientImpl client;
    public final Object target;
    public final int kind;

    public ResponseCallback(BillingClientImpl client, Object target, int kind) {
        this.client = client;
        this.target = target;
        this.kind = kind;
    }

    /**
     * Caches the details by product id, then runs the task's follow-up whatever the answer.
     */
    public void onProductDetailsResponse(BillingResult result, List details) {
        if (result.responseCode == 0) {
            // Entries are put by key, so a repeated product replaces its earlier detail.
            for (Object product : details) client.productDetailsByProduct.put(((i_2) product).c, product);
        }
        ((SetupResultTask) target).run();
    }

    /**
     * An acknowledged purchase is announced as added.
     */
    public void onBillingResult(BillingResult result) {
        // The notice is posted to the client's handler, so it runs on that handler's thread; any
        // other code is dropped silently.
        if (result.responseCode == 0) client.getHandler().post(new PurchaseNotifier(client, false, (Purchase) target));
    }
}
