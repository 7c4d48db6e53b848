package app.search;

import app.model.Item;

/**
 * Pairs a matched item with the lookup index of its set.
 */
public final class SearchResult {
    public final int index;
    public final Item item;

    public SearchResult(int index, Item item) {
        this.item = item;
        this.index = index;
    }
}
