// Stand-in for the Play Billing library's ProductDetails: b its JSON, c the product id, d the
// type, f the details token, g the serialized doc id; a() the one-time offer, if any.
package g1;

import org.json.JSONObject;

public final class i_2 {
    public JSONObject b = new JSONObject();
    public String c;
    public String d;
    public String f = "";
    public String g;
    public g_2 offer;

    public g_2 a() {
        return offer;
    }
}
