/*
 * Sets up process-wide services before any activity runs. Android calls attachBaseContext first;
 * it installs multidex support when the VM lacks it and stores the base context. onCreate then
 * gives each secondary process its own WebView data directory and starts Firebase analytics and
 * Crashlytics. It also builds the AppManager, whose preferences drive the locale, ad consent and
 * night mode, creates the AdsManager, and fills the static AppStrings fields from resources. The
 * static listeners and dialog manager are created once per process when the class loads and are
 * shared through these fields.
 */
package raltalix.skyrimconsole;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.applovin.mediation.MaxAdFormat;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.AppManager;
import app.model.Category;

import strings.AppStrings;

import app.ui.LocaleHelper;
import app.ui.UiUtils;

import java.io.File;

import config.AdsSettings;

import listeners.AdsInitListener;

import app.dialog.InterstitialAdListener;
import app.dialog.AdRevenueListener;
import app.dialog.RewardedAdListener;
import app.ui.DialogManager;

import fenledex.lib.ads.AdsManager;

import multidex.MultiDexInstaller;

/**
 * <p>
 * The application class, created before any Activity
 */
public final class SkyrimApp extends Application {

    public static final AdRevenueListener revenueListener = new AdRevenueListener(0);
    public static final RewardedAdListener rewardedAdListener = new RewardedAdListener();
    public static final InterstitialAdListener interstitialListener = new InterstitialAdListener(21);
    public static final DialogManager helper = new DialogManager();
    /**
     * Holds the base context from attachBaseContext until onCreate replaces it with the
     * application itself.
     */
    public static Context appContext;
    public static MaxAdFormat maxAdFormat = null;
    public static Main mainActivity;
    public AppManager appManager;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Fix WebView directory suffix
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) try {
            var processName = Application.getProcessName();
            if (UiUtils.isBlank(processName))
                processName = Application.getProcessName();
            // The main process is named after the package and keeps the default directory; a
            // process named "pkg:sync" would use the suffix "pkg:sync.webview".
            if (!getPackageName().equals(processName))
                WebView.setDataDirectorySuffix(processName + ".webview");
        } catch (Throwable ignored) {
        }

        // Initialize Firebase
        FirebaseApp.initializeApp(this);
        // Get instance
        var firebase = FirebaseAnalytics.getInstance(this);
        firebase.setAnalyticsCollectionEnabled(true);

        appContext = this;

        // Initialize settings
        appManager = new AppManager(this);
        // Preferences are read from the manager only after init has run.
        appManager.init();

        // Get preferences
        var preferences = appManager.getPreferences();
        // A missing "lang" value is passed on as null; the ad consent below likewise defaults to
        // false until a value is stored.
        LocaleHelper.applyLocale(getBaseContext(), preferences.getString("lang", null));

        // Crashlytics
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Ads
        AdsManager.getOrCreate(this, preferences.getBoolean("ads_consent", false), Boolean.FALSE, new AdsSettings(0),
                        new InterstitialAdListener(), new InterstitialAdListener(), new InterstitialAdListener(), new AdsInitListener(this, 2));

        var res = getResources();
        // Load the application variables from resources
        AppStrings.changelogTitle = res.getString(R.string.title_commands_changelog);
        // Each tutorial, about and changelog text is parsed from HTML once here and kept in static
        // fields.
        AppStrings.tutorialLaunch = UiUtils.fromHtml(res.getString(R.string.tutorial_launch));
        AppStrings.tutorialCommands = UiUtils.fromHtml(res.getString(R.string.tutorial_commands));
        AppStrings.tutorialForms = UiUtils.fromHtml(res.getString(R.string.tutorial_forms));
        AppStrings.tutorialCustom = UiUtils.fromHtml(res.getString(R.string.tutorial_custom));
        AppStrings.tutorialMod = UiUtils.fromHtml(res.getString(R.string.tutorial_mod));
        AppStrings.tutorialSaves = UiUtils.fromHtml(res.getString(R.string.tutorial_saves));
        AppStrings.tutorialScripting = UiUtils.fromHtml(res.getString(R.string.tutorial_scripting));
        AppStrings.commandsAbout = UiUtils.fromHtml(res.getString(R.string.commands_about));
        AppStrings.changelogCurrent = UiUtils.fromHtml(res.getString(R.string.changelog_current));
        AppStrings.changelogPrevious = UiUtils.fromHtml(res.getString(R.string.changelog_previous));
        // The custom page starts with its tutorial as info text; every page shows its tutorial.
        AppStrings.defaultInfoText = AppStrings.tutorialCustom;
        Category.assignTitles();

        // Set the initial theme
        int darkMode;
        // forceDark wins over autoDark, and autoDark defaults to true: with neither stored, the
        // app follows the system, and with both stored as false, it stays in light mode.
        if (preferences.getBoolean("forceDark", false))
            darkMode = AppCompatDelegate.MODE_NIGHT_YES;
        else if (preferences.getBoolean("autoDark", true))
            darkMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        else darkMode = AppCompatDelegate.MODE_NIGHT_NO;
        AppCompatDelegate.setDefaultNightMode(darkMode);
    }

    @Override
    public final void attachBaseContext(final Context base) {
        // Runs before onCreate, so multidex is in place before onCreate runs any code that may
        // live in secondary dex files.
        super.attachBaseContext(base);
        // Install MultiDex support
        Log.i("MultiDex", "Installing application");
        if (MultiDexInstaller.vmSupportsMultidex) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    // Test contexts can throw here; a null result then skips installation instead
                    // of failing.
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                          "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                          e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                          "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                } else {
                    // Installation works from the installed APK path and the app's data directory.
                    MultiDexInstaller.doInstallation(this, new File(applicationInfo.sourceDir),
                                                     new File(applicationInfo.dataDir));
                    Log.i("MultiDex", "install done");
                }
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any install error stops the app from starting; only the message of the original
                // exception is kept, not the exception itself.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        appContext = base;
    }
}
