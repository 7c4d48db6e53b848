package app.model;

import java.util.ArrayList;

/**
 * The items of one page with its field labels (title, subtitle and message).
 */
public final class ItemSet {
    public final ArrayList<Item> items;
    public final String[] sections;

    public ItemSet(ArrayList<Item> items, String[] sections) {
        this.items = items;
        this.sections = sections;
    }
}
