// Stand-in for the Play Billing library's client (the connection that app.model.BillingClientImpl
// wraps): it only holds the connection's state. No Play Store service can be bound, so it never
// becomes ready, every feature stays unsupported and no request is ever scheduled.
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import androidx.appcompat.app.g_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class BillingClientImpl {
    /**
     * A fixed text in this stub, where the library reports its own version name.
     */
    public final String libraryVersion = "stand-in";
    public final Context applicationContext;
    public final BillingClientListener purchasesListener;
    /** The logger: n logs a failure event, o a success event. */
    public final g_2 billingLogger = new g_2();
    /** The broadcast manager: c the context, d the purchase receiver. */
    public final g_2 broadcastManager = new g_2();
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int connectionState;
    public ServiceConnectionImpl serviceConnection;
    public IInterface service;
    public ExecutorService executorService;
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean pendingPurchasesEnabled;
    public boolean offerTokenSupported;
    public boolean skuPackageNameSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean alternativeBillingEnabled;
    public boolean acknowledgeSupported;

    public BillingClientImpl(Context context, BillingClientListener listener) {
        applicationContext = context;
        purchasesListener = listener;
        broadcastManager.c = context;
        broadcastManager.d = new PurchaseReceiver();
    }

    public boolean isReady() {
        return connectionState == 2 && service != null && serviceConnection != null;
    }

    public Handler uiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Without a bound service nothing can run, so scheduling always fails (null).
     */
    public Future<?> executeAsync(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        return null;
    }

    public BillingResult scheduleFailureResult() {
        return BillingResults.NOT_READY;
    }

    /**
     * Hands a purchase flow's result to the purchases listener on the main looper.
     */
    public void notifyPurchasesUpdated(BillingResult result) {
        uiHandler().post(() -> purchasesListener.onPurchasesUpdated(result, null));
    }
}
