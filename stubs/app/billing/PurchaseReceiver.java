// Stand-in for the Play Billing library's purchases broadcast receiver. Nothing is ever paid, so
// what it receives is ignored.
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PurchaseReceiver extends BroadcastReceiver {
    public boolean registered;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
