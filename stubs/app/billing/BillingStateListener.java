// Stand-in for the Play Billing library's BillingClientStateListener: hears the setup result.
package app.billing;

public interface BillingStateListener {
    void notifySetupResult(BillingResult result);
}
