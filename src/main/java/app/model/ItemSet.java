/*
 * Pairs a page's items with the labels from the same source; neither is copied, so both stay
 * shared with the caller.
 */
package app.model;

import java.util.ArrayList;

/**
 * The items of one page with its field labels (title, subtitle and message).
 */
public final class ItemSet {
    public final ArrayList<Item> items;
    public final String[] labels;

    public ItemSet(ArrayList<Item> items, String[] labels) {
        this.items = items;
        this.labels = labels;
    }
}
