/*
 * Receives BillingClientImpl callbacks and turns them into toasts and into values set on the
 * adViewModel object. Both purchase callbacks set c to whether purchase.a() equals 1, with a null
 * purchase counting as false. Connection results set d to whether setup succeeded and force c to
 * false on failure.
 */
package app.model;

import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import app.ui.BillingCallback;

/**
 * Passes billing events on as toasts and as values set on the view model's c and d fields. Every
 * call comes through the listener loops in BillingClientImpl.
 */
public final class RemoveAdsPurchaseListener implements BillingCallback {

    public final androidx.browser.customtabs.l_2 adViewModel;
    public final Context context;

    public RemoveAdsPurchaseListener(androidx.browser.customtabs.l_2 adViewModel,
                                     Context context) {
        this.adViewModel = adViewModel;
        this.context = context;
    }

    @Override
    public final void onBillingReady() {
        // Called when onPurchasesUpdated receives response code 1, which is why the toast reports
        // a cancelled purchase.
        Toast.makeText(context, "Error purchasing ad remove package\n" +
                "You cancelled purchase!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onBillingError(int responseCode) {
        // Called for response codes 2 and 3, and the toast shows the code as it was received.
        Toast.makeText(context, "Error purchasing ad remove package\n" +
                "Response code: " + responseCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPurchaseAdded(Purchase purchase) {
        boolean purchased;
        if (purchase != null) {
            purchased = purchase.a() == 1;
        } else {
            purchased = false;
        }
        // Added and restored purchases compute the same value, so both paths leave c in the same
        // state.
        adViewModel.c.setValue(purchased);
    }

    @Override
    public final void onPurchaseRestored(Purchase purchase) {
        boolean purchased;
        if (purchase != null) {
            purchased = purchase.a() == 1;
        } else {
            purchased = false;
        }
        adViewModel.c.setValue(purchased);
    }

    @Override
    public final void onConnectionResult(int responseCode, boolean connected) {
        // Non-short-circuit &: for example, code 0 with connected false gives false, so c is set
        // to false and d to false.
        final boolean adRemove = responseCode == 0 & connected;
        final androidx.browser.customtabs.l_2 vm = adViewModel;
        if (!adRemove) {
            vm.c.setValue(Boolean.FALSE);
        }
        vm.d.setValue(adRemove);
    }
}
