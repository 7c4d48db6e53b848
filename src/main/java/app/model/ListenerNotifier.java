/*
 * Posted to the BillingClientImpl handler to report a connection outcome to every non-null
 * listener. The response code and flag are fixed when the runnable is built, but client.listeners
 * is read when it runs.
 */
package app.model;

import app.ui.BillingCallback;

import java.util.ArrayList;

public final class ListenerNotifier implements Runnable {

    public final int resultCode;
    public final BillingClientImpl client;
    public final boolean connected;

    public ListenerNotifier(BillingClientImpl client, boolean connected, int resultCode) {
        this.client = client;
        this.connected = connected;
        this.resultCode = resultCode;
    }

    public final void run() {
        final int resultCode = this.resultCode;
        final boolean connected = this.connected;
        for (BillingCallback callback : (ArrayList<BillingCallback>) client.listeners) {
            if (callback != null) {
                callback.onConnectionResult(resultCode, connected);
            }
        }
    }
}
