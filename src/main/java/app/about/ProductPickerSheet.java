/*
 * Shows a bottom-sheet dialog with four product cards and launches a purchase for the card the
 * user selects. onCreate and onCreateDialog resolve a Context and the shared billing coordinator,
 * register the sheet as a coordinator listener, inflate the layout and fill the cards from the
 * coordinator's product map sorted with PriceComparator. If the coordinator is not connected with
 * response code 0, or the map does not give four products, the sheet shows an error state or calls
 * notifyConnected(false). onClick handles selection, refresh, close and buy; the buy path
 * validates parameters, checks client feature flags, builds a request bundle, waits up to 5000 ms
 * on an async task and starts ProxyBillingActivity. The purchase, restore, ready and error
 * callbacks dismiss the sheet, and onDestroyView and onDismiss unregister it.
 */
package app.about;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;

import app.billing.BillingEventFactory;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.BillingTaskRunnable;
import app.model.AppManager;
import app.model.BillingClientImpl;

import app.ui.BillingCallback;
import app.ui.LocaleHelper;
import app.ui.UiUtils;

import raltalix.skyrimconsole.R;

import g1.t_2;

import sorting.PriceComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Acts as click listener for its own cards and buttons, and as a BillingCallback that
 * onCreateDialog adds to the coordinator's listeners list.
 */
public final class ProductPickerSheet extends BottomSheetDialogFragment implements View.OnClickListener, BillingCallback {
    /**
     * Fetched from AppManager in onCreate or onCreateDialog, and set back to null once the sheet
     * leaves the listener list in onDestroyView or onDismiss.
     */
    public BillingClientImpl coordinator;
    /**
     * Set once by resolveContext and kept afterwards; the buy branch of onClick only proceeds when
     * this is an Activity.
     */
    public Context context;
    /**
     * Filled from the first four children of picker_cards; index i holds the product at position i
     * of the sorted list through its view tag.
     */
    public final MaterialCardView[] cardViews;
    public View closeButton;
    public View contentView;
    public View errorView;
    public View progressView;
    public View refreshButton;
    public View buyButton;
    /**
     * Each entry is the first child of the card at the same index and shows that product's
     * whole-unit price difference from product 0.
     */
    public final TextView[] priceViews;

    /**
     * Product tagged on the last highlighted card; it stays null until onCreateDialog fills the
     * cards, and the buy branch returns silently while it is null.
     */
    public g1.i_2 selectedProduct;
    public TextView statusText;
    /**
     * The two colours are swapped on card backgrounds so that exactly one card shows as selected.
     */
    public final ColorStateList selectedColor;
    public final ColorStateList unselectedColor;

    /**
     * Both arrays have length 4 to match the four-card loop in onCreateDialog; the style set here
     * is the same one getTheme returns.
     */
    public ProductPickerSheet() {
        this.unselectedColor = ColorStateList.valueOf(0xFF333333);
        this.selectedColor = ColorStateList.valueOf(0xFF125687);
        this.priceViews = new TextView[4];
        this.cardViews = new MaterialCardView[4];
        this.setStyle(STYLE_NORMAL, R.style.Theme_SkyrimConsole_BottomSheet);
    }

    @Override  // app.ui.BillingCallback
    public final void onConnectionResult(int responseCode, boolean isConnected) {
        // shouldContinue ends false if the coordinator already records a connection with code 0,
        // or if this callback reports a connection with code 0. For example, responseCode 3 with
        // isConnected true and the coordinator not connected leaves it true, so only the
        // DelayedCallback is posted.
        BillingClientImpl ad = this.coordinator;
        boolean readyFlag = ad.connected;
        int clientState = ad.lastResponseCode;
        boolean shouldContinue = true;
        if (clientState == 0 & readyFlag || isConnected && responseCode == 0) {
            shouldContinue = false;
        }
        // Posting through closeButton queues the callback on the view's UI thread; closeButton
        // must already be assigned by onCreateDialog before this callback arrives.
        this.closeButton.post(new DelayedCallback(this, shouldContinue));
        if (!shouldContinue) {
            // notifyConnected(false) is called only in the connected case, after the callback has
            // been queued.
            this.coordinator.notifyConnected(false);
        }
    }

    /**
     * Keeps any existing context; otherwise takes the first non-null from getContext, getActivity,
     * the dialog's owner activity and the dialog's own context, in that order.
     */
    public final void resolveContext(Dialog dialog) {
        if(dialog == null) {
            try {
                // Any Throwable from getDialog is swallowed, so dialog may stay null and the two
                // dialog-based fallbacks are then skipped.
                dialog = this.getDialog();
            }
            catch(Throwable unused_ex) {
            }
        }
        if(this.context == null) {
            this.context = this.getContext();
        }

        if(this.context == null) {
            this.context = this.getActivity();
        }

        if(this.context == null && dialog != null) {
            this.context = dialog.getOwnerActivity();
        }

        if(this.context == null && dialog != null) {
            this.context = dialog.getContext();
        }
    }

    /**
     * true dims both buttons to alpha 0.6, disables them, hides content and progress, and shows
     * the red billing_error text with the error view; false undoes each of these and shows
     * progress.
     */
    public final void showErrorState(boolean isShowingError) {
        if(isShowingError) {
            this.buyButton.setEnabled(false);
            this.buyButton.setAlpha(0.6f);
            this.refreshButton.setEnabled(false);
            this.refreshButton.setAlpha(0.6f);
            this.contentView.setVisibility(View.GONE);
            this.statusText.setTextColor(0xDDF44336);
            this.statusText.setText(R.string.billing_error);
            this.statusText.setVisibility(View.VISIBLE);
            this.errorView.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);
            return;
        }

        // show loading state
        this.buyButton.setEnabled(true);
        this.buyButton.setAlpha(1.0f);
        this.refreshButton.setEnabled(true);
        this.refreshButton.setAlpha(1.0f);
        this.contentView.setVisibility(View.VISIBLE);
        this.statusText.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.VISIBLE);
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        // Targets are matched by reference against the four cards and the three buttons; any other
        // view does nothing.
        MaterialCardView[] cards = this.cardViews;
        if(v == cards[0] || v == cards[1] || v == cards[2] || v == cards[3]) {
            Object tag = v.getTag();
            // A card without a product tag is ignored, so the selection and highlight stay as they
            // were.
            if(tag instanceof g1.i_2) {
                this.selectedProduct = (g1.i_2)tag;
                // Every card is reset to the unselected colour before the clicked one is
                // highlighted, so only one card is highlighted at a time.
                for(int i = 0; i < cards.length; ++i) {
                    cards[i].setCardBackgroundColor(this.unselectedColor);
                }
                ((MaterialCardView)v).setCardBackgroundColor(this.selectedColor);
            }
        } else if(v == this.refreshButton) {
            BillingClientImpl coordinator = this.coordinator;
            // The coordinator is null after onDestroyView or onDismiss, so refresh does nothing at
            // that point.
            if(coordinator != null) {
                coordinator.notifyConnected(false);
            }
        } else if(v == this.closeButton) {
            // State loss is allowed, so closing does not throw when the fragment state has already
            // been saved.
            super.dismissAllowingStateLoss();
        } else if(v == this.buyButton) {
            // Without a selected product or an Activity context the buy click returns without
            // reporting anything.
            Context c = this.context;
            g1.i_2 productDetails = this.selectedProduct;
            if (productDetails == null || !(c instanceof Activity)) {
                return;
            }
            app.billing.BillingClientImpl client = this.coordinator.connection;
            Activity activity = (Activity) c;

            androidx.appcompat.app.g_2 paramsBuilder = new androidx.appcompat.app.g_2();
            paramsBuilder.c = productDetails;
            if (productDetails.a() != null) {
                paramsBuilder.d = productDetails.a().c;
            }

            zzm.zzc(((g1.i_2)paramsBuilder.c), "ProductDetails is required for constructing ProductDetailsParams.");
            zzm.zzc(((String)paramsBuilder.d), "offerToken is required for constructing ProductDetailsParams.");
            g1.c_2 billingFlowParamsProductDetailsParams = new g1.c_2(paramsBuilder);

            // The list always holds exactly one entry here, built from the single selected
            // product.
            List<g1.c_2> allProducts = Collections.singletonList(billingFlowParamsProductDetailsParams);
            ArrayList<g1.c_2> productDetailsParamsList = new ArrayList<>(allProducts);
            if (productDetailsParamsList.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            g1.c_2 paramsZero = productDetailsParamsList.get(0);
            for (int i = 0; i < productDetailsParamsList.size(); i++) {
                g1.c_2 current = productDetailsParamsList.get(i);
                if (current == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
                if (i != 0) {
                    // Each entry after the first must share the first entry's type value unless
                    // that value is play_pass_subs; otherwise an IllegalArgumentException is
                    // thrown.
                    if (!current.a.d.equals(paramsZero.a.d)
                            && !current.a.d.equals("play_pass_subs")) {
                        throw new IllegalArgumentException("All products should have same ProductType.");
                    }
                }
            }
            String packageName = paramsZero.a.b.optString("packageName");
            for (g1.c_2 productDetailsParam : productDetailsParamsList) {
                // Package names are compared only when neither the first entry nor the current one
                // is play_pass_subs.
                if (!paramsZero.a.d.equals("play_pass_subs")) {
                    if (!productDetailsParam.a.d.equals("play_pass_subs")) {
                        if (!packageName.equals(productDetailsParam.a.b.optString("packageName"))) {
                            throw new IllegalArgumentException("All products must have the same package name.");
                        }
                    }
                }
            }

            g1.d_2 flowParams = new g1.d_2();
            // flowParams.a becomes true only when the first entry carries a non-empty package
            // name; later checks read it.
            if (!productDetailsParamsList.isEmpty() && !productDetailsParamsList.get(0).a.b.optString("packageName").isEmpty()) {
                flowParams.a = true;
            }

            flowParams.b = null;
            flowParams.c = null;

            boolean hasOldSkuInfo = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
            boolean hasTokenInfo = !TextUtils.isEmpty(null);
            if (hasOldSkuInfo && hasTokenInfo) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }

            androidx.activity.result.h_2 subsUpdateParams = new androidx.activity.result.h_2(null);
            subsUpdateParams.c = null;
            subsUpdateParams.a = 0;
            subsUpdateParams.b = 0;
            subsUpdateParams.d = null;
            flowParams.d = subsUpdateParams;

            flowParams.f = new ArrayList<>();
            flowParams.g = false;
            flowParams.e = zzu.zzj(productDetailsParamsList);

            // launchBillingFlow
            if (!client.isReady()) {
                // A client that is not ready is reported as NOT_READY through
                // notifyPurchasesUpdated with failure event (2, 2); no exception leaves onClick.
                androidx.appcompat.app.g_2 logger = client.billingLogger;
                BillingResult result = BillingResults.NOT_READY;
                logger.n(BillingEventFactory.createFailureEvent(2, 2, result));
                client.notifyPurchasesUpdated(result);
                return;
            }
            // additionalSkus copies flowParams.f, which this method has just set to an empty list,
            // so the multi-item check and the additionalSkus branch of the bundle are not taken
            // and the product-details branch is used.
            ArrayList additionalSkus = new ArrayList<>();
            additionalSkus.addAll(flowParams.f);
            List productDetailsParams = flowParams.e;
            androidx.activity.d_2.u(zzz.zza(additionalSkus, null));
            // Only the first entry's product id and type are handed to the async task; any further
            // entries travel in the bundle.
            g1.c_2 firstParams = (g1.c_2) zzz.zza(productDetailsParams, null);
            g1.i_2 firstProduct = firstParams.a;
            String productId = firstProduct.c;
            String productType = firstProduct.d;
            // A subscription product needs subscriptionsSupported, otherwise it is reported as
            // unsupported.
            if (productType.equals("subs") && !client.subscriptionsSupported) {
                zzb.zzj("BillingClient", "Current client doesn't support subscriptions.");
                androidx.appcompat.app.g_2 logger = client.billingLogger;
                BillingResult result = BillingResults.SUBSCRIPTIONS_UNSUPPORTED;
                logger.n(BillingEventFactory.createFailureEvent(9, 2, result));
                client.notifyPurchasesUpdated(result);
                return;
            }
            boolean hasOldSku;
            // flowParams.a is set above whenever the product carries a package name, so such a
            // purchase takes this branch and needs extraParamsSupported.
            if(flowParams.b != null || flowParams.c != null || flowParams.d.d != null || flowParams.d.a != 0 || flowParams.d.b != 0 || flowParams.a || flowParams.g) {
                hasOldSku = true;
            }
            else {
                hasOldSku = false;
            }

            // Each unsupported-feature branch logs a failure event with its own first number (9,
            // 18, 19, 20, 21) and the second number 2, then reports a matching BillingResult.
            if(hasOldSku && !client.extraParamsSupported) {
                zzb.zzj("BillingClient", "Current client doesn't support extra params for buy intent.");
                androidx.appcompat.app.g_2 logger = client.billingLogger;
                BillingResult result = BillingResults.EXTRA_PARAMS_UNSUPPORTED;
                logger.n(BillingEventFactory.createFailureEvent(18, 2, result));
                client.notifyPurchasesUpdated(result);
                return;
            }
            if (additionalSkus.size() > 1 && !client.multiItemSupported) {
                zzb.zzj("BillingClient", "Current client doesn't support multi-item purchases.");
                androidx.appcompat.app.g_2 logger = client.billingLogger;
                BillingResult result = BillingResults.MULTI_ITEM_UNSUPPORTED;
                logger.n(BillingEventFactory.createFailureEvent(19, 2, result));
                client.notifyPurchasesUpdated(result);
                return;
            }
            // productDetailsParams always has one entry at this point, so productDetailsSupported
            // is required for every purchase from this sheet.
            if (!productDetailsParams.isEmpty() && !client.productDetailsSupported) {
                zzb.zzj("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                androidx.appcompat.app.g_2 logger = client.billingLogger;
                BillingResult result = BillingResults.PRODUCT_DETAILS_UNSUPPORTED;
                logger.n(BillingEventFactory.createFailureEvent(20, 2, result));
                client.notifyPurchasesUpdated(result);
                return;
            }

            Handler handler = client.uiHandler();
            Future future;
            // Without extraParamsSupported the request carries only product id and type. None of
            // the bundle extras are sent.
            if (client.extraParamsSupported) {
                boolean pendingPurchasesEnabled = client.pendingPurchasesEnabled;
                boolean alternativeBillingEnabled = client.alternativeBillingEnabled;
                Bundle bundle = new Bundle();
                // The bundle is filled only with values that are set; empty strings and zero modes
                // are left out.
                bundle.putString("playBillingLibraryVersion", client.libraryVersion);
                androidx.activity.result.h_2 updateParams = flowParams.d;
                // The b value takes precedence over a. For example, b = 0 and a = 3 puts
                // prorationMode 3; both are 0 here, so no key is put.
                int prorationMode = updateParams.b;
                if (prorationMode != 0) {
                    bundle.putInt("prorationMode", prorationMode);
                } else {
                    int legacyProrationMode = updateParams.a;
                    if (legacyProrationMode != 0) {
                        bundle.putInt("prorationMode", legacyProrationMode);
                    }
                }
                if (!TextUtils.isEmpty(flowParams.b)) {
                    bundle.putString("accountId", flowParams.b);
                }
                if (!TextUtils.isEmpty(flowParams.c)) {
                    bundle.putString("obfuscatedProfileId", flowParams.c);
                }
                if (flowParams.g) {
                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putStringArrayList("skusToReplace",
                            new ArrayList<>(Arrays.asList(new String[]{null})));
                }
                if (!TextUtils.isEmpty((String) flowParams.d.c)) {
                    bundle.putString("oldSkuPurchaseToken", (String) flowParams.d.c);
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("oldSkuPurchaseId", null);
                }
                if (!TextUtils.isEmpty((String) flowParams.d.d)) {
                    bundle.putString("originalExternalTransactionId", (String) flowParams.d.d);
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("paymentsPurchaseParams", null);
                }
                if (pendingPurchasesEnabled) {
                    bundle.putBoolean("enablePendingPurchases", true);
                }
                if (alternativeBillingEnabled) {
                    bundle.putBoolean("enableAlternativeBilling", true);
                }
                if (!additionalSkus.isEmpty()) {
                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                    new ArrayList<>();
                    new ArrayList<>();
                    new ArrayList<>();
                    new ArrayList<>();
                    Iterator iterator = additionalSkus.iterator();
                    if (iterator.hasNext()) {
                        androidx.activity.d_2.u(iterator.next());
                        throw null;
                    }
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                    }
                    if (additionalSkus.size() > 1) {
                        ArrayList<String> extraSkus = new ArrayList<>(additionalSkus.size() - 1);
                        ArrayList<String> extraSkuTypes = new ArrayList<>(additionalSkus.size() - 1);
                        if (1 < additionalSkus.size()) {
                            androidx.activity.d_2.u(additionalSkus.get(1));
                            throw null;
                        }
                        bundle.putStringArrayList("additionalSkus", extraSkus);
                        bundle.putStringArrayList("additionalSkuTypes", extraSkuTypes);
                    }
                } else {
                    // Capacity size() - 1 is 0 for the single entry; the earlier isEmpty check
                    // makes sure it is never -1, which would make ArrayList throw.
                    ArrayList<String> extraSkus = new ArrayList<>(productDetailsParams.size() - 1);
                    ArrayList<String> extraSkuTypes = new ArrayList<>(productDetailsParams.size() - 1);
                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                    ArrayList<String> offerIdTokens = new ArrayList<>();
                    ArrayList<String> serializedDocIds = new ArrayList<>();
                    for (int i = 0; i < productDetailsParams.size(); i++) {
                        g1.c_2 params = (g1.c_2) productDetailsParams.get(i);
                        g1.i_2 product = params.a;
                        if (!product.f.isEmpty()) {
                            skuDetailsTokens.add(product.f);
                        }
                        // An offer token is added for every product, so SKU_OFFER_ID_TOKEN_LIST is
                        // always put in this branch and the check below then requires
                        // offerTokenSupported.
                        offerIdTokens.add(params.b);
                        String serializedDocId = product.g;
                        if (!TextUtils.isEmpty(serializedDocId)) {
                            serializedDocIds.add(serializedDocId);
                        }
                        // Index 0 is the primary product passed as productId and productType, so
                        // only later entries go into additionalSkus.
                        if (i > 0) {
                            extraSkus.add(((g1.c_2) productDetailsParams.get(i)).a.c);
                            extraSkuTypes.add(((g1.c_2) productDetailsParams.get(i)).a.d);
                        }
                    }
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                    }
                    if (!serializedDocIds.isEmpty()) {
                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                    }
                    if (!extraSkus.isEmpty()) {
                        bundle.putStringArrayList("additionalSkus", extraSkus);
                        bundle.putStringArrayList("additionalSkuTypes", extraSkuTypes);
                    }
                }
                // Rejected with event 21 when the client lacks offerTokenSupported, before any
                // request is sent.
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokenSupported) {
                    androidx.appcompat.app.g_2 logger = client.billingLogger;
                    BillingResult result = BillingResults.OFFER_TOKEN_UNSUPPORTED;
                    logger.n(BillingEventFactory.createFailureEvent(21, 2, result));
                    client.notifyPurchasesUpdated(result);
                    return;
                }
                g1.i_2 firstProductDetails = firstParams.a;
                boolean hasSkuPackageName;
                // The package name is put only when non-empty, and hasSkuPackageName records this
                // for the API version choice.
                if (!TextUtils.isEmpty(firstProductDetails.b.optString("packageName"))) {
                    bundle.putString("skuPackageName", firstProductDetails.b.optString("packageName"));
                    hasSkuPackageName = true;
                } else {
                    hasSkuPackageName = false;
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("accountName", null);
                }
                // A PROXY_PACKAGE extra on the launching activity's intent is forwarded with that
                // package's versionName, or with "package not found" if the package manager cannot
                // find it.
                Intent intent = activity.getIntent();
                if (intent == null) {
                    zzb.zzj("BillingClient", "Activity's intent is null.");
                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                    bundle.putString("proxyPackage", proxyPackage);
                    try {
                        bundle.putString("proxyPackageVersion",
                                client.applicationContext.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                    } catch (PackageManager.NameNotFoundException ex) {
                        bundle.putString("proxyPackageVersion", "package not found");
                    }
                }
                // API version of the buy intent request
                int apiVersion = client.productDetailsSupported && !productDetailsParams.isEmpty() ? 17 : client.skuPackageNameSupported && hasSkuPackageName ? 15 : client.pendingPurchasesEnabled ? 9 : 6;
                // Any purchase that reaches this point has passed the productDetailsSupported
                // check with a non-empty list, so the expression yields 17; values 15, 9 and 6
                // apply only when that first condition is false.
                future = client.executeAsync(new t_2(client, apiVersion, productId, productType, flowParams, bundle), 5000L, null, handler);
            } else {
                // Without extra params the request goes through BillingTaskRunnable with the first
                // product's id and type and the value 2.
                future = client.executeAsync(new BillingTaskRunnable(client, productId, productType, 2), 5000L, null, handler);
            }
            try {
                // The wait is capped at 5000 ms. A timeout or cancellation is reported as
                // SERVICE_TIMEOUT (event 4), and any other exception, including interruption, as
                // NOT_READY (event 5).
                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = zzb.zzb(bundle, "BillingClient");
                String debugMessage = zzb.zzf(bundle, "BillingClient");
                // A non-zero code is wrapped in a new BillingResult with the bundle's debug
                // message and reported with event 3.
                if (responseCode != 0) {
                    zzb.zzj("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                    BillingResult result = new BillingResult();
                    result.responseCode = responseCode;
                    result.debugMessage = debugMessage;
                    client.billingLogger.n(BillingEventFactory.createFailureEvent(3, 2, result));
                    client.notifyPurchasesUpdated(result);
                    return;
                }
                // With code 0, the PendingIntent under BUY_INTENT is passed to
                // ProxyBillingActivity, which is started from the sheet's Activity; nothing is
                // reported through notifyPurchasesUpdated on this path.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException ex) {
                zzb.zzk("BillingClient", "Time out while launching billing flow. Try to reconnect", ex);
                androidx.appcompat.app.g_2 logger = client.billingLogger;
                BillingResult result = BillingResults.SERVICE_TIMEOUT;
                logger.n(BillingEventFactory.createFailureEvent(4, 2, result));
                client.notifyPurchasesUpdated(result);
                return;
            } catch (Exception ex) {
                zzb.zzk("BillingClient", "Exception while launching billing flow. Try to reconnect", ex);
                androidx.appcompat.app.g_2 logger = client.billingLogger;
                BillingResult result = BillingResults.NOT_READY;
                logger.n(BillingEventFactory.createFailureEvent(5, 2, result));
                client.notifyPurchasesUpdated(result);
                return;
            }
            BillingResult billingResult0 = BillingResults.OK;
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No dialog exists yet, so resolveContext tries getDialog itself. The context must be
        // non-null afterwards, or getApplicationContext throws.
        this.resolveContext(null);
        if(this.coordinator == null) {
            this.coordinator = AppManager.getInstance(this.context.getApplicationContext()).getBilling();
        }
    }

    @Override  // com.google.android.material.bottomsheet.BottomSheetDialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Resolved again with the new dialog. The coordinator is fetched here as well in case
        // onCreate did not set it or onDismiss or onDestroyView cleared it.
        this.resolveContext(dialog);
        UiUtils.styleBottomSheet(dialog, true, null, 28, 15);
        if (this.coordinator == null) {
            this.coordinator = AppManager.getInstance(this.context.getApplicationContext()).getBilling();
        }
        BillingClientImpl coordinator = this.coordinator;
        app.billing.BillingClientImpl client = coordinator.connection;
        ArrayList listeners = coordinator.listeners;
        // The contains check keeps the sheet in the list once even when onCreateDialog runs again;
        // onDestroyView and onDismiss remove it.
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        View root = View.inflate(this.context, R.layout.layout_product_picker, null);
        ViewGroup cardGroup = (LinearLayoutCompat) root.findViewById(R.id.picker_cards);
        // The layout must give picker_cards at least four MaterialCardView children, each with a
        // TextView as its first child, or the casts and lookups fail.
        for(int i = 0; i < 4; ++i) {
            this.cardViews[i] = (MaterialCardView) cardGroup.getChildAt(i);
            this.priceViews[i] = (TextView) this.cardViews[i].getChildAt(0);
        }

        this.buyButton = root.findViewById(R.id.picker_buy);
        this.closeButton = root.findViewById(R.id.picker_close);
        this.statusText = root.findViewById(R.id.picker_status);
        this.errorView = root.findViewById(R.id.picker_error);
        this.refreshButton = root.findViewById(R.id.picker_refresh);
        this.contentView = root.findViewById(R.id.picker_content);
        this.progressView = root.findViewById(R.id.picker_progress);
        this.buyButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.refreshButton.setOnClickListener(this);
        // Uses the same readiness test as onConnectionResult: the coordinator must report
        // connected with last response code 0 and hold a connection.
        if(client != null && coordinator.connected & coordinator.lastResponseCode == 0) {
            this.showErrorState(false);
            HashMap products = coordinator.productDetailsByProduct;
            ArrayList<g1.i_2> productList;
            // Exactly four map entries are required; otherwise notifyConnected(false) is called,
            // productList stays null and the later size check calls it once more.
            if(products.size() != 4) {
                coordinator.notifyConnected(false);
                productList = null;
            } else {
                productList = new ArrayList<>(4);
                for (Map.Entry entry : (Set<Map.Entry>) products.entrySet()) {
                    g1.i_2 product = (g1.i_2) entry.getValue();
                    // Null values are skipped, so four keys with a null value give fewer than four
                    // products and take the notifyConnected branch.
                    if(product != null) {
                        productList.add(product);
                    }
                }
                // After this sort, index 0 provides the base price, the status text and the first
                // default selection.
                Collections.sort(productList, new PriceComparator(1));
                productList.trimToSize();
            }
            if(productList != null && productList.size() == 4) {
                g1.g_2 firstOffer = productList.get(0).a();
                String baseCurrency = firstOffer != null ? firstOffer.b : null;
                // Integer division by 1,000,000 drops the remainder; for example, 4,990,000 gives
                // 4. A missing offer gives base 0 and a null currency.
                long basePrice = firstOffer != null ? firstOffer.a / 1000000L : 0L;
                for(int i = 0; i < productList.size(); ++i) {
                    g1.i_2 product = productList.get(i);
                    g1.g_2 offer = product.a();
                    String currency = offer != null ? offer.b : null;
                    // Difference in whole units from product 0. With a base of 4,990,000 and this
                    // product at 9,990,000, the card shows "+ 5" followed by the currency; card 0
                    // always shows "+ 0" when it has an offer.
                    long priceDifference = offer != null ? offer.a / 1000000L - basePrice : 0L;
                    TextView priceView = this.priceViews[i];
                    // The locale falls back from currentLocale to defaultLocale to the device
                    // default.
                    Locale locale = LocaleHelper.currentLocale;
                    if(locale == null) {
                        locale = LocaleHelper.defaultLocale;
                        if(locale == null) {
                            locale = Locale.getDefault();
                        }
                    }
                    // String.format prints a null currency as the text "null".
                    priceView.setText(String.format(locale, "+ %d %s", Long.valueOf(priceDifference), currency));
                    this.cardViews[i].setTag(product);
                    this.cardViews[i].setOnClickListener(this);
                    this.cardViews[i].setCardBackgroundColor(this.unselectedColor);
                }

                // Product 0 is highlighted first, then the click on card 1 below runs onClick,
                // which moves both the selection and the highlight to product 1.
                this.selectedProduct = productList.get(0);
                this.cardViews[0].setCardBackgroundColor(this.selectedColor);
                TextView status = this.statusText;
                Locale locale = LocaleHelper.currentLocale;
                if(locale == null) {
                    locale = LocaleHelper.defaultLocale;
                    if(locale == null) {
                        locale = Locale.getDefault();
                    }
                }

                // The status line shows product 0's whole-unit price and currency.
                status.setText(String.format(locale, "%d %s", Long.valueOf(basePrice), baseCurrency));
                View secondCard = this.cardViews[1];
                if(secondCard != null) {
                    secondCard.callOnClick();
                }

                // This reverses the content visibility set by showErrorState(false) above and
                // leaves the status line visible.
                this.contentView.setVisibility(View.GONE);
                this.statusText.setVisibility(View.VISIBLE);
            }
            else {
                coordinator.notifyConnected(false);
            }
        } else {
            // Any state other than ready with code 0 shows the error layout with both buttons
            // disabled.
            this.showErrorState(true);
        }

        // The inflated root becomes the dialog content in both the ready and the error case.
        dialog.setContentView(root);
        return dialog;
    }

    @Override  // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // onDismiss clears the same state, and the null check makes whichever of the two runs
        // second do nothing.
        super.onDestroyView();
        BillingClientImpl client = this.coordinator;
        if(client != null) {
            client.listeners.remove(this);
            this.coordinator = null;
        }
    }

    @Override  // android.content.DialogInterface$OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        BillingClientImpl client = this.coordinator;
        if(client != null) {
            client.listeners.remove(this);
            this.coordinator = null;
        }
    }

    @Override  // app.ui.BillingCallback
    public final void onPurchaseAdded(Purchase purchase) {
        // Each of the coordinator callbacks here closes the sheet with state loss allowed, so it
        // does not throw when called after the fragment state is saved.
        super.dismissAllowingStateLoss();
    }

    @Override  // app.ui.BillingCallback
    public final void onPurchaseRestored(Purchase purchase) {
        super.dismissAllowingStateLoss();
    }

    @Override  // app.ui.BillingCallback
    public final void onBillingReady() {
        super.dismissAllowingStateLoss();
    }

    @Override  // app.ui.BillingCallback
    public final void onBillingError(int responseCode) {
        super.dismissAllowingStateLoss();
    }

    @Override  // androidx.fragment.app.DialogFragment
    public final void dismiss() {
        super.dismissAllowingStateLoss();
    }

    @Override  // androidx.fragment.app.DialogFragment
    public final int getTheme() {
        return R.style.Theme_SkyrimConsole_BottomSheet;
    }
}
