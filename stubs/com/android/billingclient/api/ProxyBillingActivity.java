// Stand-in for the Play Billing library's activity that shows the purchase screen. Nothing starts
// it: no buy intent is ever returned.
package com.android.billingclient.api;

import android.app.Activity;

public final class ProxyBillingActivity extends Activity {
}
