/*
 * A list entry whose equality uses the title, subtitle, message and a precomputed hash; the
 * timestamp plays no part in equals or hashCode.
 */
package app.model;

import java.util.Objects;

import java.util.Arrays;

public final class Item {

    public final String title;
    public final String subtitle;
    public final String message;
    public final long timestamp;
    public final long hash;
    /**
     * These flags are outside equals and hashCode, so toggling them keeps an item's place in a
     * hash set.
     */
    public boolean favorite = false;
    public boolean highlighted = false;

    /**
     * Example: title "ab" with null subtitle and message gives 20936820 * 31 + 98 = 649041518,
     * then 649041518 * 31 + 97 = 20120287155. Long strings wrap silently.
     */
    public Item(long timestamp, String title, String subtitle, String message) {
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.timestamp = timestamp;
        long h = 20936820L;
        // Polynomial hash over each string, walking from its last character to its first.
        for (String str : Arrays.asList(title, subtitle, message)) {
            // Null and empty strings add nothing, so both give the same hash.
            if (str != null && str.length() > 0) {
                // The test runs before the decrement, so the body sees indices length-1 down to 0.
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
        if (!(obj instanceof Item)) {
            return false;
        }
        Item key = (Item) obj;
        // Comparing the precomputed hash first rejects most mismatches cheaply. The title must be
        // non-null here.
        return hash == key.hash && title.equals(key.title) &&
                Objects.equals(subtitle, key.subtitle) && Objects.equals(message, key.message);
    }

    public final int hashCode() {
        // Uses the same fields as equals, folding the long hash into an int. It throws if
        // the title is null.
        int i = title.hashCode() * 31;
        String subtitle = this.subtitle;
        int i2 = ((subtitle != null ? subtitle.hashCode() : 0) + i) * 31;
        String message = this.message;
        long j = hash;
        // The long hash folds its high and low halves with XOR, as Long.hashCode does.
        return ((i2 + (message != null ? message.hashCode() : 0)) * 31) + (int) (j ^ (j >>> 32));
    }
}
