// Stand-in for the Play Billing library's BillingFlowParams.ProductDetailsParams, built from the
// builder androidx.appcompat.app.g_2 (c the product details, d the offer token).
package g1;

import androidx.appcompat.app.g_2;

public final class c_2 {
    public final i_2 a;
    public final String b;

    public c_2(g_2 builder) {
        a = (i_2) builder.c;
        b = (String) builder.d;
    }
}
