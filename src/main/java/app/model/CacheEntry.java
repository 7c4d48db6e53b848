package app.model;

/**
 * Pairs a string key with a ProductCacheKey. Both fields start null.
 */
public final class CacheEntry {

    public String key;
    public ProductCacheKey value;

}
