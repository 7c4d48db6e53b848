/*
 * Answers a purchases query by passing the returned list, with the restore flag fixed at
 * construction, straight to BillingClientImpl.processPurchases.
 */
package com.applovin.exoplayer2.a;

import app.model.BillingClientImpl;

import java.util.List;

/**
 * Kind 4 (the only one the app uses): answers the client's purchases query by processing the
 * purchases, restore handed on.
 */
public final class t_2 {
    public final BillingClientImpl client;
    public final boolean restore;

    public t_2(int kind, BillingClientImpl client, boolean restore) {
        this.client = client;
        this.restore = restore;
    }

    /**
     * No filtering is done here: an empty list is passed on as it is.
     */
    public void a(List purchases) {
        client.processPurchases(purchases, restore);
    }
}
