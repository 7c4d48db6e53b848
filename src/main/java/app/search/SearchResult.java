package app.search;

import app.model.ProductCacheKey;

/**
 * Pairs a matched item with the lookup index of its set.
 */
public final class SearchResult {
    public final int index;
    public final ProductCacheKey item;

    public SearchResult(int index, ProductCacheKey item) {
        this.item = item;
        this.index = index;
    }
}
