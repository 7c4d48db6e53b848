/*
 * Holds two untyped slots, c and d, whose meaning is fixed only by the method called. c() reads
 * them as two strings for a ProductParams, unregister() reads them as a Context and a
 * PurchaseReceiver, and n and o log at warn and info levels under one tag. A caller must fill the
 * slots to match the method it uses, or the casts throw ClassCastException.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.util.Log;

import app.billing.ProductParams;
import app.billing.PurchaseReceiver;

/**
 * Two-field holder of the billing code, whose roles depend on how it is used: the product
 * builder, the logger and the broadcast manager.
 */
public final class g_2 {
    public Object c;
    public Object d;

    public g_2() {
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
            // The flag is cleared only after the platform call returns, so a throwing unregister
            // leaves it set.
            receiver.registered = false;
        }
    }
}
