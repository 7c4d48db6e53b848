/*
 * Callback contract through which billing code reports readiness, errors, connection results, and
 * purchases that were added or restored.
 */
package app.ui;

import com.android.billingclient.api.Purchase;

public interface BillingCallback {
    void onBillingReady();
    void onBillingError(final int responseCode);
    void onConnectionResult(final int responseCode, final boolean connected);
    void onPurchaseAdded(final Purchase purchase);
    void onPurchaseRestored(final Purchase purchase);
}
