// Stand-in for the Play Billing library's one-time purchase offer: a the price in micros, b the
// currency code, c the offer token.
package g1;

public final class g_2 {
    public long a;
    public String b;
    public String c;
}
