/*
 * Parses a UTF-8 page stream entirely in the constructor and exposes the result as two final
 * fields. The stream is closed when reading ends, including when an IOException is thrown.
 */
package app.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The item reader of a page's raw file: its items and its field labels.
 */
public final class PageReader {
    public final ArrayList<Item> items;
    public final String[] labels;

    /**
     * Reads a page file: the first line holds the field labels, every later line one item, each
     * separated by '|' as title|subtitle|message. Blank lines are skipped; a missing subtitle is
     * empty and a missing message null.
     */
    public PageReader(InputStream in) throws IOException {
        final ArrayList<Item> items = new ArrayList<>();
        // An empty stream leaves an empty label array and no items.
        String[] labels = new String[0];
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            // A limit of -1 keeps trailing empty fields, so "a||" gives three labels, not one.
            if (line != null) labels = line.split("\\|", -1);
            while ((line = reader.readLine()) != null) {
                // A line of only spaces is skipped too, since trim removes them.
                if (line.trim().isEmpty()) continue;
                final String[] fields = line.split("\\|", -1);
                // Items get timestamp 0. For "Gold|f" the item has title Gold, subtitle f and a
                // null message.
                items.add(new Item(0, fields[0], fields.length > 1 ? fields[1] : "",
                        fields.length > 2 ? fields[2] : null));
            }
        }
        // Reading is finished, so the backing array is cut to the item count.
        items.trimToSize();
        this.items = items;
        this.labels = labels;
    }
}
