/*
 * A plain mutable holder with public fields and no logic.
 */
package app.model;

/**
 * A list row's tag: its item and the row's plain text. Both fields start null.
 */
public final class RowTag {

    public String text;
    public Item item;

}
