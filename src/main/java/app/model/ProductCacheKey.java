package app.model;

import java.util.Objects;

import java.util.Arrays;

public final class ProductCacheKey {

    public final String productId;
    public final String token;
    public final String payload;
    public final long timestamp;
    public final long hash;
    public boolean ready = false;
    public boolean shown = false;

    /**
     * Example: productId "ab" with null token and payload gives 20936820 * 31 + 98 = 649041518,
     * then 649041518 * 31 + 97 = 20120287155. Long strings wrap silently.
     */
    public ProductCacheKey(long timestamp, String productId, String token, String payload) {
        this.productId = productId;
        this.token = token;
        this.payload = payload;
        this.timestamp = timestamp;
        long h = 20936820L;
        // Polynomial hash over each string, walking from its last character to its first.
        for (String str : Arrays.asList(productId, token, payload)) {
            // Null and empty strings add nothing, so both give the same hash.
            if (str != null && str.length() > 0) {
                for (int j = str.length(); j -- != 0;) {
                    h = h * 31 + str.charAt(j);
                }
            }
        }
        this.hash = h;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductCacheKey)) {
            return false;
        }
        ProductCacheKey key = (ProductCacheKey) obj;
        // Comparing the precomputed hash first rejects most mismatches cheaply. productId must be
        // non-null here.
        return hash == key.hash && productId.equals(key.productId) &&
                Objects.equals(token, key.token) && Objects.equals(payload, key.payload);
    }

    public final int hashCode() {
        // Uses the same fields as equals, folding the long hash into an int. It throws if
        // productId is null.
        int i = productId.hashCode() * 31;
        String token = this.token;
        int i2 = ((token != null ? token.hashCode() : 0) + i) * 31;
        String payload = this.payload;
        long j = hash;
        return ((i2 + (payload != null ? payload.hashCode() : 0)) * 31) + (int) (j ^ (j >>> 32));
    }
}
