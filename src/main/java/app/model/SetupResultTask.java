package app.model;

/**
 * The follow-up once product details are cached or queried. resultCode 0 comes from
 * notifySetupResult and 1 from processPurchases; run branches on it.
 */
public final class SetupResultTask implements Runnable {

    public final int resultCode;
    public final BillingClientImpl client;

    public SetupResultTask(BillingClientImpl client, int resultCode) {
        this.resultCode = resultCode;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (resultCode) {
            default: {
                client.notifyConnected(false);
                break;
            }
            // Setup path: marks the client connected, reports code 0 to listeners, then
            // queries purchases.
            case 0: {
                client.connected = true;
                client.lastResponseCode = 0;
                client.getHandler().post(new ListenerNotifier(client, true, 0));
                client.notifyConnected(false);
                break;
            }
        }
    }
}
