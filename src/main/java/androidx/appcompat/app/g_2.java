package androidx.appcompat.app;

import android.content.Context;
import android.text.ParcelableSpan;
import android.util.Log;

import app.billing.ProductParams;
import app.billing.PurchaseReceiver;

import app.about.StyledText;
import app.model.ProductCacheKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Two-field holder whose roles depend on how it is built: the item reader of a page's raw file
 * (c the items, d the field labels) and the about text builder (c the styled pieces, d the text).
 */
public final class g_2 {
    public Object c;
    public Object d;

    public g_2() {
    }

    /**
     * The about text builder (kind 6): pieces are appended with b.
     */
    public g_2(int kind) {
        this.c = new ArrayList<StyledText>();
        this.d = new StringBuilder();
    }

    /**
     * Reads a page file: the first line holds the field labels, every later line one item, each
     * separated by '|' as productId|token|payload. Blank lines are skipped; a missing token is
     * empty and a missing payload null.
     */
    public g_2(InputStream in) throws IOException {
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
        this.c = items;
        this.d = labels;
    }

    /**
     * Appends one piece of the about text with the spans that cover it.
     */
    public static void b(g_2 builder, String text, ParcelableSpan[] spans) {
        final StringBuilder content = (StringBuilder) builder.d;
        ((ArrayList<StyledText>) builder.c).add(new StyledText(text, content.length(), spans));
        content.append(text);
    }

    /**
     * The billing product builder (c the product id, d the type) builds its product.
     */
    public ProductParams c() {
        return new ProductParams((String) c, (String) d);
    }

    /**
     * The billing logger logs a failed call (n) or a call (o).
     */
    public void n(String event) {
        Log.w("BillingClient", event);
    }

    public void o(String event) {
        Log.i("BillingClient", event);
    }

    /**
     * The billing broadcast manager (c the context, d the purchase receiver) unregisters its
     * receiver if it is registered.
     */
    public void unregister() {
        final PurchaseReceiver receiver = (PurchaseReceiver) d;
        if (receiver.registered) {
            ((Context) c).unregisterReceiver(receiver);
            receiver.registered = false;
        }
    }
}
