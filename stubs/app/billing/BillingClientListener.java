// Stand-in for the Play Billing library's PurchasesUpdatedListener.
package app.billing;

import java.util.List;

public interface BillingClientListener {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
