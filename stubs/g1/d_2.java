// Stand-in for the Play Billing library's BillingFlowParams: a whether extra params are sent,
// b the account id, c the profile id, d the update params, e the products' params, f the SKUs,
// g the personalized-offer flag.
package g1;

import androidx.activity.result.h_2;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {
    public boolean a;
    public String b;
    public String c;
    public h_2 d;
    public List e;
    public ArrayList f;
    public boolean g;
}
