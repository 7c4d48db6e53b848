/*
 * Formats the billing log strings. Both start with the operation number, and the failure form adds
 * the reason and the result's code: operation 3, reason 2 and code 6 give "billing call 3 failed
 * (2): 6". A null result throws.
 */
package app.billing;

/**
 * The billing log events.
 */
public final class BillingEventFactory {
    /**
     * A billing call (operation) that went through.
     */
    public static String createSuccessEvent(int operation) {
        return "billing call " + operation;
    }

    /**
     * A billing call (operation) that failed for a reason, with the result it answered.
     */
    public static String createFailureEvent(int reason, int operation, BillingResult result) {
        return "billing call " + operation + " failed (" + reason + "): " + result.responseCode;
    }
}
