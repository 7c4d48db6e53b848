// Stand-in for the Play Billing library's BillingFlowParams.SubscriptionUpdateParams: a and b the
// replacement modes, c the old purchase token, d the original external transaction id.
package androidx.activity.result;

public final class h_2 {
    public int a;
    public int b;
    public String c;
    public String d;

    public h_2(Object unused) {
    }
}
