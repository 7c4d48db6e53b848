// Stand-in for the Play Billing library's request parameters and their builders (kind 2
// AcknowledgePurchaseParams with the purchase token, kind 3 QueryPurchasesParams with the
// product type): value holds that one field.
package app.request;

public final class RequestParams {
    public String value;

    public RequestParams(int kind) {
    }

    public RequestParams(RequestParams builder) {
        value = builder.value;
    }
}
