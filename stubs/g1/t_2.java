// Stand-in for the Play Billing library's buy intent request with extra params. The stand-in
// client never schedules it, and there is no service to ask.
package g1;

import android.os.Bundle;

import app.billing.BillingClientImpl;

import java.util.concurrent.Callable;

public final class t_2 implements Callable<Bundle> {
    public t_2(BillingClientImpl client, int apiVersion, String productId, String productType, d_2 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return null;
    }
}
