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
    public final ArrayList<ProductCacheKey> items;
    public final String[] labels;

    /**
     * Reads a page file: the first line holds the field labels, every later line one item, each
     * separated by '|' as productId|token|payload. Blank lines are skipped; a missing token is
     * empty and a missing payload null.
     */
    public PageReader(InputStream in) throws IOException {
        final ArrayList<ProductCacheKey> items = new ArrayList<>();
        String[] labels = new String[0];
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            if (line != null) labels = line.split("\\|", -1);
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                final String[] fields = line.split("\\|", -1);
                items.add(new ProductCacheKey(0, fields[0], fields.length > 1 ? fields[1] : "",
                        fields.length > 2 ? fields[2] : null));
            }
        }
        items.trimToSize();
        this.items = items;
        this.labels = labels;
    }
}
