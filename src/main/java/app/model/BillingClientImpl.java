/*
 * Connects to the Play billing service for a fixed set of four in-app products and passes the
 * outcomes to the registered BillingCallback listeners. The constructor starts the connection and
 * sends each immediate outcome to notifySetupResult. That method records the state, notifies
 * listeners and, on success, uses runWhenReady so that product details are in place before
 * follow-up work. Purchase updates go from onPurchasesUpdated into processPurchases, which indexes
 * purchases by product id and checks each signature against SecurityUtils.publicKey. It then
 * either starts a purchase query through notifyConnected, or acknowledges or announces a purchase.
 * Most listener calls are posted through the lazily created handler.
 */
package app.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import app.ui.BillingCallback;
import app.ui.SecurityUtils;

import app.billing.BillingClientListener;
import app.billing.BillingEventFactory;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.BillingStateListener;
import app.billing.BillingTaskRunnable;
import app.billing.ProductParams;
import app.billing.PurchaseReceiver;
import app.billing.QueryParams;
import app.billing.ServiceConnectionImpl;

import app.request.RequestParams;
import app.response.ResponseCallback;

import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingClientImpl implements BillingClientListener, BillingStateListener {

    /**
     * Product-details query for the four tesv_donate products, built once in the static block.
     * runWhenReady submits it whenever the details cache is not full.
     */
    public static final QueryParams PRODUCT_DETAILS_PARAMS;

    /**
     * Holds the string inapp in value. BillingRunnable reads it as the product type for its
     * purchases query and rejects the query if it is empty.
     */
    public static final RequestParams SUBS_PARAMS;
    /**
     * Maps each product id to the last Purchase seen for it. Entries are added in processPurchases
     * and never removed here, so they pile up across calls, and a later purchase naming the same
     * id replaces the earlier one.
     */
    public final HashMap purchasesByProduct = new HashMap(4, 0.95f);
    /**
     * Read here only through its size: 4 entries, one per product in PRODUCT_DETAILS_PARAMS, count
     * as a complete cache. Below 4, processPurchases defers its work and runWhenReady queries
     * again.
     */
    public final HashMap productDetailsByProduct = new HashMap(4, 0.95f);
    /**
     * Listeners that receive every callback in the loops of this class and the notifier runnables.
     * Null entries are skipped, and the constructor adds the first one.
     */
    public final ArrayList listeners = new ArrayList(0);
    /**
     * Written by notifySetupResult and by SetupResultTask, together with connected, to record the
     * latest setup outcome.
     */
    public int lastResponseCode;
    public boolean connected;
    public Handler handler;
    public app.billing.BillingClientImpl connection;

    static {
        // Builds the product query when the class is loaded. Each of the four builders gets one
        // tesv_donate id and the type string inapp before c() produces its ProductParams.
        QueryParams queryBuilder = new QueryParams();
        ProductParams[] products = new ProductParams[4];
        androidx.appcompat.app.g_2 donateBuilder = new androidx.appcompat.app.g_2();
        donateBuilder.c = "tesv_donate";
        donateBuilder.d = "inapp";
        products[0] = donateBuilder.c();
        androidx.appcompat.app.g_2 donateBuilder1 = new androidx.appcompat.app.g_2();
        donateBuilder1.c = "tesv_donate.1";
        donateBuilder1.d = "inapp";
        products[1] = donateBuilder1.c();
        androidx.appcompat.app.g_2 donateBuilder2 = new androidx.appcompat.app.g_2();
        donateBuilder2.c = "tesv_donate.2";
        donateBuilder2.d = "inapp";
        products[2] = donateBuilder2.c();
        androidx.appcompat.app.g_2 donateBuilder3 = new androidx.appcompat.app.g_2();
        donateBuilder3.c = "tesv_donate.3";
        donateBuilder3.d = "inapp";
        products[3] = donateBuilder3.c();
        List productList = Arrays.asList(products);
        // Arrays.asList over a four-element array is never null or empty, so this guard cannot
        // fire for the list built above.
        if (productList == null || productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet productTypes = new HashSet<>();
        for (ProductParams product : (List<ProductParams>) productList) {
            // Collects the distinct product types while ignoring play_pass_subs. A single query
            // must not mix types. Here all four are inapp, so the set ends up as {inapp} with size
            // 1 and the check below passes.
            if (!"play_pass_subs".equals(product.productType)) {
                productTypes.add(product.productType);
            }
        }
        // A throw here happens during static initialization, so the class itself would fail to
        // load.
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        queryBuilder.productList = zzu.zzj(productList);
        PRODUCT_DETAILS_PARAMS = new QueryParams(queryBuilder);
        RequestParams requestBuilder = new RequestParams(3);
        requestBuilder.value = "inapp";
        SUBS_PARAMS = new RequestParams(requestBuilder);
    }

    /**
     * Registers the listener and then runs the connection sequence inline. Every path that
     * finishes at once reports through notifySetupResult. A successful bind instead returns and
     * leaves the outcome to the ServiceConnectionImpl created below, which is given this object.
     */
    public BillingClientImpl(Context context, final RemoveAdsPurchaseListener billingListener) {
        super();
        this.listeners.add(billingListener);
        // Prefers the application context so that the connection does not hold on to a
        // shorter-lived context such as an Activity.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        // Both handler and connection must be set before the checks below, because
        // notifySetupResult posts through the handler and reads this.connection.
        this.handler = this.getHandler();
        this.connection = new app.billing.BillingClientImpl(context, this);

        app.billing.BillingClientImpl c = this.connection;
        // The connection state decides the path: ready reports OK, 1 means a connect is already in
        // progress, 3 means the connection was closed for good, and any other state starts a new
        // bind.
        if (c.isReady()) {
            zzb.zzi("BillingClient", "Service connection is valid. No need to re-initialize.");
            c.billingLogger.o(BillingEventFactory.createSuccessEvent(6));
            notifySetupResult(BillingResults.OK);
            return;
        } else if (c.connectionState == 1) {
            zzb.zzj("BillingClient", "Client is already in the process of connecting to billing service.");
            androidx.appcompat.app.g_2 eventManager = c.billingLogger;
            BillingResult result = BillingResults.ALREADY_CONNECTING;
            eventManager.n(BillingEventFactory.createFailureEvent(37, 6, result));
            notifySetupResult(result);
            return;
        } else if (c.connectionState == 3) {
            zzb.zzj("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            androidx.appcompat.app.g_2 eventManager2 = c.billingLogger;
            BillingResult result2 = BillingResults.NOT_READY;
            eventManager2.n(BillingEventFactory.createFailureEvent(38, 6, result2));
            notifySetupResult(result2);
            return;
        } else {
            // Marks the connection as connecting first, so that a second attempt during the bind
            // takes the state-1 branch.
            c.connectionState = 1;
            androidx.appcompat.app.g_2 eventManager3 = c.broadcastManager;
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            PurchaseReceiver purchaseReceiver = (PurchaseReceiver) eventManager3.d;
            Context context2 = (Context) eventManager3.c;
            // The registered flag keeps the receiver from being registered twice for the
            // purchase-update and alternative-billing broadcasts.
            if (!purchaseReceiver.registered) {
                context2.registerReceiver(purchaseReceiver, intentFilter);
                purchaseReceiver.registered = true;
            }

            zzb.zzi("BillingClient", "Starting in-app billing setup.");
            // Built before binding because bindService needs it, and it receives the service
            // callbacks for this client.
            c.serviceConnection = new ServiceConnectionImpl(c, this);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // i ends up with a different value on each failure path and goes into the failure
            // event. It is 41 when no service resolves, 40 for the wrong package or a missing
            // name, 39 when the bind is refused, and stays 1 when the first match has no
            // ServiceInfo.
            int i = 1;
            List<ResolveInfo> resolveInfo = c.applicationContext.getPackageManager().queryIntentServices(intent, 0);
            if (resolveInfo != null && !resolveInfo.isEmpty()) {
                ServiceInfo serviceInfo = resolveInfo.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String str = serviceInfo.packageName;
                    String str2 = serviceInfo.name;
                    // Only the first resolved service is used, and it must belong to
                    // com.android.vending and have a class name before an explicit component is
                    // set.
                    if (!"com.android.vending".equals(str) || str2 == null) {
                        zzb.zzj("BillingClient", "The device doesn't have valid Play Store.");
                        i = 40;
                    } else {
                        ComponentName cn = new ComponentName(str, str2);
                        Intent validServiceIntent = new Intent(intent);
                        validServiceIntent.setComponent(cn);
                        validServiceIntent.putExtra("playBillingLibraryVersion", c.libraryVersion);
                        // Flag 1 is Context.BIND_AUTO_CREATE. When the bind succeeds the method
                        // returns without calling notifySetupResult and waits for the service
                        // connection.
                        if (c.applicationContext.bindService(validServiceIntent, c.serviceConnection, 1)) {
                            zzb.zzi("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zzb.zzj("BillingClient", "Connection to Billing service is blocked.");
                        i = 39;
                    }
                }
            } else {
                i = 41;
            }

            // Resets the state from connecting (1) to 0 so that a later setup attempt is not
            // blocked by the already-connecting branch.
            c.connectionState = 0;
            zzb.zzi("BillingClient", "Billing service unavailable on device.");
            androidx.appcompat.app.g_2 eventManager5 = c.billingLogger;
            BillingResult result3 = BillingResults.BILLING_UNAVAILABLE;
            eventManager5.n(BillingEventFactory.createFailureEvent(i, 6, result3));
            notifySetupResult(result3);
        }
    }

    /**
     * Creates the handler lazily on the main looper. If getMainLooper throws, it falls back to the
     * no-argument Handler, which binds to the calling thread's Looper.
     */
    public final Handler getHandler() {
        if (this.handler == null) {
            Looper looper = null;
            try {
                looper = Looper.getMainLooper();
            }
            catch (Throwable t) {}
            this.handler = ((looper == null) ? new Handler() : new Handler(looper));
        }
        return this.handler;
    }

    public final void notifySetupResult(BillingResult result) {
        final int responseCode = result.responseCode;
        final app.billing.BillingClientImpl c = this.connection;
        boolean connected = false;
        // The non-short-circuit & always calls isReady. For example, code 0 while the connection
        // is not ready gives connected false, so listeners see (0, false) and no follow-up runs.
        if (responseCode == 0 & c.isReady()) {
            connected = true;
        }
        result.toString();
        this.connected = connected;
        this.lastResponseCode = responseCode;
        this.getHandler().post((Runnable)new ListenerNotifier(this, connected, responseCode));
        if (!connected) {
            return;
        }
        // Only on success: SetupResultTask 0 runs once the product details are available, or at
        // once if the cache already holds all 4.
        this.runWhenReady(new SetupResultTask(this, 0));
    }

    /**
     * Response code 0 processes the purchases without acknowledging them, 7 posts a task to the
     * handler, and 1, 2 and 3 go to listeners. Any other code is ignored. Code 1 reaches
     * onBillingReady, whose listener shows a cancellation toast.
     */
    @Override
    public final void onPurchasesUpdated(final BillingResult billingResult, final List list) {
        final int responseCode = billingResult.responseCode;
        billingResult.toString();
        if (responseCode == 0) {
            this.processPurchases(list, false);
        } else if (responseCode == 7) {
            this.getHandler().post(new androidx.activity.b_2(this, 4));
        } else if (responseCode == 1) {
            // Unlike the posted notifications, these loops call the listeners directly on the
            // thread that delivered the update.
            for (BillingCallback listener : (ArrayList<BillingCallback>) this.listeners) {
                if (listener != null) {
                    listener.onBillingReady();
                }
            }
        } else if (responseCode == 2 || responseCode == 3) {
            for (BillingCallback listener : (ArrayList<BillingCallback>) this.listeners) {
                if (listener != null) {
                    listener.onBillingError(responseCode);
                }
            }
        }
    }

    /**
     * b chooses what happens to each verified purchase. With false, a purchase query is started
     * through notifyConnected(true). With true, the purchase is acknowledged when needed or
     * announced as restored.
     */
    public final void processPurchases(final List list, final boolean b) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // With fewer than 4 cached product details the incoming list is not stored.
        // SetupResultTask 1 then only calls notifyConnected(false), which queries purchases again
        // rather than replaying this list.
        if (this.productDetailsByProduct.size() < 4) {
            this.runWhenReady(new SetupResultTask(this, 1));
            return;
        }
        for (Purchase purchase : (List<Purchase>) list) {
            if (purchase == null) {
                continue;
            }
            final ArrayList<String> skus_ = new ArrayList<String>();
            final JSONObject value = purchase.c;
            // A purchase's JSON can list several ids under productIds or one under productId. Each
            // id found maps to the same Purchase.
            if (value.has("productIds")) {
                final JSONArray optJSONArray = value.optJSONArray("productIds");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        skus_.add(optJSONArray.optString(i));
                    }
                }
            }
            else if (value.has("productId")) {
                skus_.add(value.optString("productId"));
            }
            final Iterator iterator2 = skus_.iterator();
            while (iterator2.hasNext()) {
                this.purchasesByProduct.put((iterator2.next()), purchase);
            }
        }
        if (this.purchasesByProduct.isEmpty()) {
            return;
        }
        // Goes over the whole map, so purchases stored by earlier calls are checked again along
        // with the new ones.
        for (Map.Entry obj : (Set<Map.Entry>) this.purchasesByProduct.entrySet()) {
            final String s = (String)obj.getKey();
            final Purchase purchase2 = (Purchase)obj.getValue();
            boolean verifyPurchase = false;
            if (!TextUtils.isEmpty((CharSequence)s) && purchase2 != null) {
                // Only entries with a non-empty key, a non-null purchase and a() equal to 1 or 2
                // are checked further. All others are skipped silently.
                if (purchase2.a() == 1 || purchase2.a() == 2) {
                    final boolean b2 = true;
                    verifyPurchase = b2;
                }
                if (verifyPurchase) {
                    // Check the purchase signature against the app's public key.
                    final String signedData = purchase2.a;
                    final String signature = purchase2.b;
                    final PublicKey publicKey = SecurityUtils.publicKey;
                    boolean verified;
                    if (publicKey != null) {
                        try {
                            // SHA1withRSA verification of the bytes of the signed data against the
                            // decoded signature. A missing key, any exception or a mismatch leaves
                            // verified false, and the entry is skipped.
                            Signature instance = Signature.getInstance("SHA1withRSA");
                            instance.initVerify(publicKey);
                            instance.update(signedData.getBytes());
                            verified = instance.verify(SecurityUtils.decode(signature.getBytes()));
                        } catch (Exception e) {
                            verified = false;
                        }
                    } else {
                        verified = false;
                    }
                    if (!verified) {
                        continue;
                    }
                    // With b false the loop goes on, so each verified entry posts its own purchase
                    // query.
                    if (!b) {
                        this.notifyConnected(true);
                        continue;
                    }
                    purchase2.toString();
                    final JSONObject d = purchase2.c;
                    // A missing acknowledged key counts as true, so only JSON that explicitly says
                    // false, together with a() equal to 1, leads to an acknowledgement.
                    if (!d.optBoolean("acknowledged", true) && purchase2.a() == 1) {
                        // org.json's optString returns its fallback when the key is missing. A
                        // purchase with neither token key therefore gives an empty string, which
                        // the TextUtils.isEmpty check below rejects.
                        final String optString = d.optString("token", d.optString("purchaseToken"));
                        if (optString == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        final RequestParams j = new RequestParams(2);
                        j.value = optString;
                        final app.billing.BillingClientImpl c = this.connection;
                        final ResponseCallback responseCallback = new ResponseCallback(this, purchase2, 4);
                        // Each failure below logs an event, reports to the callback and returns
                        // from processPurchases, which ends the loop over the remaining entries.
                        if (!c.isReady()) {
                            final androidx.appcompat.app.g_2 f = c.billingLogger;
                            final BillingResult w1 = BillingResults.NOT_READY;
                            f.n(BillingEventFactory.createFailureEvent(2, 3, w1));
                            responseCallback.onBillingResult(w1);
                            return;
                        }
                        if (TextUtils.isEmpty((CharSequence)j.value)) {
                            zzb.zzj("BillingClient", "Please provide a valid purchase token.");
                            final androidx.appcompat.app.g_2 f2 = c.billingLogger;
                            final BillingResult g = BillingResults.INVALID_PURCHASE_TOKEN;
                            f2.n(BillingEventFactory.createFailureEvent(26, 3, g));
                            responseCallback.onBillingResult(g);
                            return;
                        }
                        if (!c.acknowledgeSupported) {
                            final androidx.appcompat.app.g_2 f3 = c.billingLogger;
                            final BillingResult b3 = BillingResults.ACKNOWLEDGE_UNSUPPORTED;
                            f3.n(BillingEventFactory.createFailureEvent(27, 3, b3));
                            responseCallback.onBillingResult(b3);
                            return;
                        }
                        // Runs the acknowledgement off the calling thread with a 30000 ms limit. A
                        // null return from executeAsync is treated as a scheduling failure. Either
                        // way the method then returns, so at most one acknowledgement starts per
                        // call.
                        if (c.executeAsync(new BillingTaskRunnable(c, j, responseCallback, 1), 30000L, (new androidx.appcompat.widget.k_2(c, responseCallback, 7, 0)), c.uiHandler()) == null) {
                            final BillingResult b4 = c.scheduleFailureResult();
                            c.billingLogger.n(BillingEventFactory.createFailureEvent(25, 3, b4));
                            responseCallback.onBillingResult(b4);
                            return;
                        }
                        return;
                    }
                    else {
                        // An entry that is already acknowledged, or whose a() is not 1, is posted
                        // to listeners as restored, and the method returns after this first one.
                        this.getHandler().post(new PurchaseNotifier(this, true, purchase2));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Posts BillingRunnable case 0, which queries purchases of the SUBS_PARAMS type and passes b
     * on to its callback.
     */
    public final void notifyConnected(boolean b) {
        this.getHandler().post(new BillingRunnable(0, this, b));
    }

    public final void runWhenReady(SetupResultTask task) {
        // i is 0 only when the connection exists, is ready and the cache does not hold exactly 4
        // details. For example, ready with 4 cached gives 1 and runs the task now, ready with 3
        // cached gives 0 and queries, and not ready gives 1 and runs the task now.
        int i = (this.connection != null && this.connection.isReady() && this.productDetailsByProduct.size() != 4) ? 0 : 1;
        if (i != 0) {
            task.run();
            return;
        }
        final app.billing.BillingClientImpl c = this.connection;
        // The task is handed to a ResponseCallback that receives the details result. Every failure
        // path below also calls it with an empty list, so it always gets an answer.
        final ResponseCallback responseCallback = new ResponseCallback(this, task, 3);
        if (!c.isReady()) {
            final androidx.appcompat.app.g_2 f = c.billingLogger;
            final BillingResult w1 = BillingResults.NOT_READY;
            f.n(BillingEventFactory.createFailureEvent(2, 7, w1));
            responseCallback.onProductDetailsResponse(w1, new ArrayList());
            return;
        }
        if (!c.productDetailsSupported) {
            zzb.zzj("BillingClient", "Querying product details is not supported.");
            final androidx.appcompat.app.g_2 f2 = c.billingLogger;
            final BillingResult o = BillingResults.PRODUCT_DETAILS_UNSUPPORTED;
            f2.n(BillingEventFactory.createFailureEvent(20, 7, o));
            responseCallback.onProductDetailsResponse(o, new ArrayList());
            return;
        }
        // Queries PRODUCT_DETAILS_PARAMS asynchronously with a 30000 ms limit. A null return from
        // executeAsync is treated as a failure to schedule.
        if (c.executeAsync(new BillingTaskRunnable(c, BillingClientImpl.PRODUCT_DETAILS_PARAMS, responseCallback, 0), 30000L, (new androidx.appcompat.widget.k_2(c, responseCallback, 6, 0)), c.uiHandler()) == null) {
            final BillingResult b2 = c.scheduleFailureResult();
            c.billingLogger.n(BillingEventFactory.createFailureEvent(25, 7, b2));
            responseCallback.onProductDetailsResponse(b2, new ArrayList());
        }
    }
}
