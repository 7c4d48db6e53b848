package app.model;

/**
 * resultCode 0 comes from notifySetupResult and 1 from processPurchases. runWhenReady branches on
 * it.
 */
public final class SetupResultTask implements SpacingDecoration {

    public final int resultCode;
    public final BillingClientImpl client;

    public SetupResultTask(BillingClientImpl client, int resultCode) {
        this.resultCode = resultCode;
        this.client = client;
    }
}
