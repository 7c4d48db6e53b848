// Stand-in for the Play Billing library's service requests (kind 0 product details, 1 acknowledge,
// 2 buy intent, 3 purchases). The stand-in client never schedules one, and there is no service to ask.
package app.billing;

import java.util.concurrent.Callable;

public final class BillingTaskRunnable implements Callable<Object> {
    public BillingTaskRunnable(BillingClientImpl client, Object params, Object callback, int kind) {
    }

    @Override
    public Object call() {
        return null;
    }
}
