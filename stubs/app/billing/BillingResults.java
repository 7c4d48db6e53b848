// Stand-in for the Play Billing library's fixed results, with the public response codes:
// 0 OK, 3 billing unavailable, 5 developer error, -1 service disconnected, -2 feature not
// supported, -3 service timeout.
package app.billing;

public final class BillingResults {
    public static final BillingResult OK = new BillingResult(0);
    public static final BillingResult BILLING_UNAVAILABLE = new BillingResult(3);
    public static final BillingResult ALREADY_CONNECTING = new BillingResult(5);
    public static final BillingResult INVALID_PURCHASE_TOKEN = new BillingResult(5);
    public static final BillingResult INVALID_PRODUCT_TYPE = new BillingResult(5);
    public static final BillingResult NOT_READY = new BillingResult(-1);
    public static final BillingResult ACKNOWLEDGE_UNSUPPORTED = new BillingResult(-2);
    public static final BillingResult PRODUCT_DETAILS_UNSUPPORTED = new BillingResult(-2);
    public static final BillingResult SUBSCRIPTIONS_UNSUPPORTED = new BillingResult(-2);
    public static final BillingResult EXTRA_PARAMS_UNSUPPORTED = new BillingResult(-2);
    public static final BillingResult MULTI_ITEM_UNSUPPORTED = new BillingResult(-2);
    public static final BillingResult OFFER_TOKEN_UNSUPPORTED = new BillingResult(-2);
    public static final BillingResult SERVICE_TIMEOUT = new BillingResult(-3);
}
