package androidx.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.widget.Toolbar;

import compat.ActivityRelauncher;
import compat.RecreateWatcher;
import model.ConnectionHandler;

import com.chartboost.sdk.impl.u1_2;
import com.chartboost.sdk.impl.u7;
import com.chartboost.sdk.impl.w5;
import com.chartboost.sdk.impl.x1_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.installations.FirebaseInstallations;
import com.inmobi.media.cx;
import com.inmobi.media.er;
import com.inmobi.media.jj;

import java.lang.reflect.Method;

/**
 * Dispatches on c; d is cast to the type each case expects, so a mismatched pair throws
 * ClassCastException.
 */
public final class b_2 implements Runnable {
    public final int c;
    public final Object d;

    public b_2(Object target, int kind) {
        this.c = kind;
        this.d = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.c) {
            case 0:
                ((h_2) this.d).invalidateMenu();
                return;
            case 1:
                i_2.a((i_2) this.d);
                return;
            case 2:
                ((Toolbar) this.d).invalidateMenu();
                return;
            case 3:
                Activity activity = (Activity) this.d;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    boolean recreated = false;
                    int sdk = Build.VERSION.SDK_INT;
                    // API 28 and up always use plain recreate.
                    if (sdk >= 28) {
                        activity.recreate();
                        recreated = true;
                    } else {
                        // On API 26/27 the activity is relaunched through the activity thread, otherwise recreated directly.
                        boolean relaunch = sdk == 26 || sdk == 27;
                        Method relaunchMethod = ActivityRelauncher.relaunchMethod;
                        // The reflective path needs relaunchMethod on 26 and 27 and at least one
                        // performStop method; otherwise the fallback recreate below runs.
                        if ((!relaunch || relaunchMethod != null)
                                && (ActivityRelauncher.performStopLegacyMethod != null || ActivityRelauncher.performStopMethod != null)) {
                            try {
                                Object token = ActivityRelauncher.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = ActivityRelauncher.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        final Application application = activity.getApplication();
                                        // The watcher is registered before the relaunch so it sees
                                        // this activity's lifecycle events.
                                        final RecreateWatcher watcher = new RecreateWatcher(activity);
                                        application.registerActivityLifecycleCallbacks(watcher);
                                        Handler handler = ActivityRelauncher.mainHandler;
                                        handler.post(new androidx.appcompat.widget.k_2(watcher, token, 2, 0));
                                        try {
                                            if (relaunch) {
                                                // The nine arguments must match the reflected
                                                // signature; a mismatch throws, is caught below and
                                                // leaves recreated false.
                                                relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally so this task is queued even when
                                            // invoke throws.
                                            handler.post(new androidx.appcompat.widget.k_2(application, watcher, 3, 0));
                                        }
                                        // Reached only when nothing threw; any failure or null
                                        // token or thread leaves this false.
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    // Single fallback for every path that did not recreate.
                    if (!recreated) {
                        activity.recreate();
                    }
                }
                return;
            case 4:
                ((ConnectionHandler) this.d).notifyConnected(false);
                return;
            case 5:
                com.applovin.exoplayer2.a.a_2.b0((com.applovin.exoplayer2.a.a_2) this.d);
                return;
            case 6:
                com.applovin.exoplayer2.m.a.i_2.a((com.applovin.exoplayer2.m.a.i_2) this.d);
                return;
            case 7:
                com.applovin.exoplayer2.ui.d_2.a((com.applovin.exoplayer2.ui.d_2) this.d);
                return;
            case 8:
                com.chartboost.sdk.impl.a_2.a((com.chartboost.sdk.impl.a_2) this.d);
                return;
            case 9:
                ((u1_2) this.d).c();
                return;
            case 10:
                u7.a((u7) this.d);
                return;
            case 11:
                w5.a((w5) this.d);
                return;
            case 12:
                x1_2.a((x1_2) this.d);
                return;
            case 13:
                WorkInitializer.b((WorkInitializer) this.d);
                return;
            // Handles 14 and any unlisted value; its place among the cases does not change
            // matching.
            default:
                jj.a((jj) this.d);
                return;
            case 15:
                FirebaseInstallations.b((FirebaseInstallations) this.d);
                return;
            case 16:
                cx.b((cx) this.d);
                return;
            case 17:
                er.f((er) this.d);
                return;
        }
    }
}
