/*
 * Comparator over i_2 values by the a field of the g_2 each one's a() returns, ascending, with a
 * null g_2 counting as 0; Long.compare avoids the overflow a subtraction could hit.
 */
package sorting;

import g1.g_2;
import g1.i_2;

import java.util.Comparator;

/**
 * Orders product details by their offer's price, cheapest first; a product without an offer
 * counts as free.
 */
public final class PriceComparator implements Comparator<i_2> {
    public PriceComparator(int kind) {
    }

    @Override
    public int compare(i_2 first, i_2 second) {
        return Long.compare(price(first.a()), price(second.a()));
    }

    private static long price(g_2 offer) {
        return offer == null ? 0L : offer.a;
    }
}
