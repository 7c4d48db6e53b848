// Stand-in for the Play Billing library's connection to the Play Store billing service. That
// service can never be bound, so neither callback is ever called.
package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final Object lock = new Object();
    public BillingStateListener listener;
    public boolean disconnected;

    public ServiceConnectionImpl(BillingClientImpl client, BillingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
