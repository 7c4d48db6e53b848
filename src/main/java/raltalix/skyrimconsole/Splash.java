/*
 * Launch screen activity. It applies the app's locale configuration when constructed and whenever
 * its delegate is requested, and lays its content out under a transparent status bar. It either
 * forwards the stored ad consent or, on first run, shows the consent dialog, then runs a
 * DrawerPostRunnable on SearchTask.EXECUTOR to continue loading.
 */
package raltalix.skyrimconsole;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.search.SearchTask;

import app.model.AppManager;

import app.ui.ConsentDialog;
import app.ui.LocaleHelper;

import app.dialog.ConsentDialogClickListener;

import fenledex.lib.ads.AdsManager;

import tasks.DrawerPostRunnable;

public final class Splash extends AppCompatActivity {

    public static final int INITIAL_FLAG = 0;
    /**
     * Handler on the main looper, for posting work to the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AppManager appManager;

    public boolean consentShown = false;
    public AppCompatDelegate mDelegate;

    public Splash() {
        try {
            LocaleHelper.applyAppConfiguration(this);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final AppCompatDelegate getDelegate() {
        try {
            LocaleHelper.applyAppConfiguration(this);
        } catch (Throwable ignored) {
        }
        // The delegate is created on first request and reused afterwards; locale failures above
        // are ignored, so a delegate is still returned.
        if (mDelegate == null)
            mDelegate = AppCompatDelegate.create(this, this);
        return mDelegate;
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final var window = getWindow();
        final var res = getResources();
        // Draw behind the status bar
        final var view = window.getDecorView();
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // FLAG_TRANSLUCENT_STATUS must be cleared for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Transparent status bar
        window.setStatusBarColor(Color.TRANSPARENT);
        // Initialize consent dialog
        appManager = AppManager.getInstance(this);
        final var prefs = appManager.getPreferences();
        final boolean value = prefs.getBoolean("ads_consent", false);
        consentShown = prefs.getBoolean("ads_consent_shown", false);
        // If consent was already asked, the stored choice (false by default) goes to the ads
        // manager; otherwise the dialog's listener receives the preferences.
        if (consentShown) {
            AdsManager.getInstance(this)
                              .setConsent(value);
        } else {
            final var dialog = new ConsentDialog(this);
            dialog.listener = new ConsentDialogClickListener(this, prefs);
            dialog.show();
        }
        // The layout is set and background loading starts whether or not the dialog is still open.
        setContentView(R.layout.layout_splash);
        // Continue loading in the background
        SearchTask.EXECUTOR.execute(new DrawerPostRunnable(this, res, 1));
    }
}
