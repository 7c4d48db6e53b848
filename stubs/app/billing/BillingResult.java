// Stand-in for the Play Billing library's BillingResult.
package app.billing;

public final class BillingResult {
    public int responseCode;
    public String debugMessage;

    public BillingResult() {
    }

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }
}
