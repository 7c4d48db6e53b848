package app.search;

import app.model.Item;

/**
 * Pairs a matched item with the raw id of its page.
 */
public final class SearchResult {
    public final int rawId;
    public final Item item;

    public SearchResult(int rawId, Item item) {
        this.item = item;
        this.rawId = rawId;
    }
}
