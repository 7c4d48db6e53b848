/*
 * Runs the app's main screen: a navigation drawer whose items pick a page, shown by one
 * ConsoleFragment that showPage reconfigures and attaches again. onCreate wires the toolbar,
 * drawer, header buttons, keyboard listener, first-run intro and dialogs, and onPostCreate then
 * reopens the page saved under "last_opened_frag" and scrolls the drawer to it. Back presses climb
 * a fixed ladder: hide search, scroll the list to the top, open the drawer, warn, then leave.
 * AppManager is the shared state: its LiveData values and ad countdown are saved and restored with
 * the instance and reset in onStop, and its billing connection is taken apart in onDestroy before
 * the reference is dropped.
 */
package raltalix.skyrimconsole;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.TooltipCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import raltalix.skyrimconsole.utils.RemixDrawerLayout;

import fenledex.lib.ads.AdsManager;

import app.billing.BillingEventFactory;
import app.billing.ServiceConnectionImpl;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.about.SettingsSheet;
import app.about.ProductPickerSheet;
import app.callbacks.ConsoleFragment;
import app.dialog.DelayedAction;
import app.dialog.ItemClickListener;
import app.dialog.KeyboardVisibilityListener;
import app.dialog.MainStateListener;
import app.model.AppManager;
import app.model.BillingClientImpl;
import app.model.Category;
import app.model.Item;
import app.ui.CustomItemsDatabase;
import app.ui.DelayedStep;
import app.ui.DialogCancelListener;
import app.ui.LocaleHelper;
import app.ui.UiUtils;

import dialogs.HelpDialog;

import helpers.AppEntry;
import helpers.SpeedScroller;
import helpers.SupportApps;
import helpers.SupportAppsAdapter;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import listeners.AboutClickListener;

import tasks.UpdateInfoListener;

/**
 * Main screen. Drawer items choose a page shown in one reused ConsoleFragment. This class also
 * handles back presses, billing teardown and the AppManager state saved with the instance.
 */
public final class Main extends AppCompatActivity implements View.OnClickListener {
    public static final HashMap cache;

    static {
        cache = new HashMap<>(10, 0.95f);
    }

    /**
     * Main-looper handler; onBackPressed posts the end of the two-second exit window on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One SpeedScroller is reused for every back-to-top scroll; onBackPressed sets its speed and
     * millisPerPixel before each start.
     */
    public final SpeedScroller scroller = new SpeedScroller();
    /**
     * Index 0 opens SettingsSheet, 1 opens HelpDialog and 2 opens the about dialog, as wired in
     * onClick.
     */
    public final View[] headerViews = new View[3];
    /**
     * Set by the first back press while the drawer flag is set; while true, the next press leaves
     * or shows the support grid.
     */
    public boolean exitPressed = false;
    /**
     * Set by onBackPressed when it opens the drawer; a back press while it is true goes to the
     * exit steps instead of opening the drawer again.
     */
    public boolean drawerOpened = false;
    public boolean keyboardShown = false;
    public int rootHeight = 0;
    public CustomItemsDatabase dbHelper;
    public MenuItem billingItem;
    public ActionBar actionBar;
    public Resources resources;
    public ConsoleFragment mainFragment;
    public RemixDrawerLayout drawerLayout;
    public AppCompatDelegate delegate;
    public NavigationView navigationView;
    public AppManager manager;
    public FragmentManager fragmentManager;
    public ActionBarDrawerToggle drawerToggle;
    public KeyboardVisibilityListener layoutListener;
    /**
     * Whether the first-run intro (the drawer opening by itself) was over before this start.
     */
    public boolean hasSeenIntro = false;
    /**
     * Element 0 decides whether the billing menu item is visible when the options menu is
     * inflated.
     */
    public final boolean[] menuFlags = {false, false};

    /**
     * LocaleHelper's configuration is applied at construction, before any resource lookup; any
     * throwable is ignored and construction goes on.
     */
    public Main() {
        try {
            LocaleHelper.applyAppConfiguration(this);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Item click handler for the support-apps grid, taking the activity as its first argument. The
     * triple (-1, -1, null) is a signal rather than a click and runs the default back behaviour.
     * Any other position opens the store listing for SupportApps.apps[position] in a new document
     * task; an exception from the lookup or the launch shows a toast instead.
     */
    public static void onSupportAppClick(Main main, AdapterView<?> parent, int position, long id) {
        if (id == -1 && position == -1 && parent == null) {
            main.superOnBackPressed();
            return;
        }
        final AppEntry[] apps = SupportApps.apps;
        try {
            main.getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + SupportApps.apps[position].packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS));
        } catch (Exception ignored) {
            Toast.makeText(main, "Error opening app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lazily fetches the AppManager singleton with the application context; onDestroy nulls the
     * field, so a later call fetches it again.
     */
    public final AppManager getManager() {
        if (manager == null) manager = AppManager.getInstance(getApplicationContext());
        return manager;
    }

    /**
     * Resolves NO_ID to the drawer's checked item, or, when nothing is checked, to the saved
     * "last_opened_frag" with nav_cmd_toggle as default, then hands off to showPage. Any other id
     * passes through unchanged.
     */
    public final boolean selectPage(int id) {
        if (id == View.NO_ID) {
            final MenuItem checkedItem = navigationView == null ? null : navigationView.getCheckedItem();
            if (checkedItem != null) id = checkedItem.getItemId();
            else id = getManager().getPreferences().getInt("last_opened_frag", R.id.nav_cmd_toggle);
        }
        return showPage(id, null);
    }

    /**
     * Points the shared fragment at the page whose navId equals id, with argument as its scroll
     * target; returns whether a page matched.
     */
    public final boolean showPage(final int id, Item argument) {
        Category page = null;
        // Id 0 always maps to CMD_TOGGLE. An id matching no page returns false before the
        // preference or the UI is touched.
        if (id != 0) {
            for (Category candidate : Category.values()) {
                if (candidate.navId == id) {
                    page = candidate;
                    break;
                }
            }
        } else page = Category.CMD_TOGGLE;
        if (page == null) return false;
        // The page's navId is stored, not the raw argument, so id 0 is persisted as CMD_TOGGLE's
        // navId.
        getManager().getPreferences().edit().putInt("last_opened_frag", page.navId).apply();
        if (actionBar != null) {
            actionBar.setTitle(resources.getString(page.nameRes));
            // The subtitle is null for the two custom pages or when there is no navigation view;
            // otherwise it is the drawer menu title for the page.
            actionBar.setSubtitle(page == Category.CUSTOM_ENCHANTS ||
                    page == Category.CUSTOM_ITEMS ||
                    navigationView == null ? null : navigationView.getMenu().findItem(page.navId).getTitle());
        }
        navigationView.setCheckedItem(id);
        drawerLayout.closeDrawer(navigationView);
        // A single ConsoleFragment is reused. The first call adds it and returns early; later calls
        // detach it and attach it again in a second transaction carrying DelayedAction 1.
        // After a recreation the fragment manager has already restored the fragment: reuse it.
        if (mainFragment == null) mainFragment = (ConsoleFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        final boolean makeNewFragment = mainFragment == null;
        if (makeNewFragment) mainFragment = new ConsoleFragment();
        if (mainFragment.context != this) mainFragment.context = this;
        // These fields are set before either transaction, so the fragment sees the new page,
        // scroll target and database when it is attached.
        mainFragment.category = page;
        mainFragment.scrollTarget = argument;
        mainFragment.database = dbHelper;
        final FragmentTransaction transaction1 = fragmentManager.beginTransaction();
        if (makeNewFragment) transaction1.add(R.id.fragment_container, mainFragment, null);
        else transaction1.detach(mainFragment);
        transaction1.commit();
        // The first call stops here because add already attaches the new fragment.
        if (makeNewFragment) return true;
        final FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        transaction2.attach(mainFragment);
        final DelayedAction task = new DelayedAction(this, 1);
        // run the task once the transaction has been committed
        transaction2.runOnCommit(task);
        transaction2.commit();
        return true;
    }

    /**
     * Reapplies LocaleHelper's configuration on every call, ignoring failures, then creates the
     * delegate once and returns that same one afterwards.
     */
    @Override
    public final AppCompatDelegate getDelegate() {
        try {
            LocaleHelper.applyAppConfiguration(this);
        } catch (Throwable ignored) {
        }

        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, this);
        }
        return delegate;
    }

    /**
     * Keeps dbHelper usable. db starts true, so a missing helper or an exception while probing
     * both lead to a fresh helper from AppManager; it turns false only when the probe finds
     * nothing broken.
     */
    public final void checkDatabase() {
        // the helper is recreated when its database can't be read
        boolean db = true;
        if (dbHelper != null) {
            try {
                boolean broken;
                // The probe opens the readable database and queries skyrim_custom, and
                // try-with-resources closes both. Broken means the database is not open, or the
                // cursor is null, closed, or reports a negative count.
                try (final var rdb = dbHelper.getReadableDatabase()) {
                    broken = !rdb.isOpen();
                    if (!broken) try (var cursor = rdb.rawQuery("SELECT id FROM skyrim_custom", null)) {
                        broken = cursor == null || cursor.isClosed() || cursor.getCount() < 0;
                    }
                }
                db = broken;
            } catch (Throwable ignored) {
            }
        }
        if (db || dbHelper == null) dbHelper = getManager().getDatabase();
    }

    /**
     * Shows the about dialog with its HTML message rendered through UiUtils; the positive button
     * hands off to AboutClickListener. onCreate also calls this on a timer.
     */
    public final void showAbout() {
        final String string = resources.getString(R.string.about_message);
        new MaterialAlertDialogBuilder(this, R.style.Theme_SkyrimConsole_AlertDialog)
                .setMessage(UiUtils.fromHtml(string))
                .setTitle(R.string.about_title)
                .setPositiveButton(R.string.about, new AboutClickListener(this)).show();
    }

    public boolean skipUpdateCheck = false;

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 6969, any result other than RESULT_OK sets skipUpdateCheck, which
        // onSaveInstanceState stores under "cock" so a recreated activity skips the update check.
        if (requestCode == 6969) skipUpdateCheck = resultCode != RESULT_OK;
    }

    /**
     * Back handling in priority order. A visible search container is hidden. Otherwise, if the
     * drawer flag is set or the list is at its top (first fully visible position 0 or below, which
     * includes -1 for none and 0 when there is no list), the press opens the drawer, then arms the
     * exit warning, then leaves. If the list is scrolled down, it smooth-scrolls back to position
     * 0.
     */
    @Override
    public final void onBackPressed() {
        final RecyclerView recyclerView = mainFragment == null ? null : mainFragment.recyclerView;
        final LinearLayoutManager layoutManager = recyclerView == null ? null : (LinearLayoutManager) recyclerView.getLayoutManager();
        final int firstCompletelyVisibleItemPosition = layoutManager == null ? 0 : layoutManager.findFirstCompletelyVisibleItemPosition();
        if (mainFragment != null && mainFragment.searchContainer != null && mainFragment.searchContainer.getVisibility() == View.VISIBLE)
            mainFragment.searchContainer.setVisibility(View.GONE);
        else if (drawerOpened || firstCompletelyVisibleItemPosition <= 0) {
            if (!drawerOpened) {
                drawerOpened = true;
                drawerLayout.openDrawer(navigationView);
            } else {
                if (!exitPressed) {
                    exitPressed = true;
                    Toast.makeText(this, R.string.press_back_to_exit, Toast.LENGTH_SHORT).show();
                    // DelayedStep 11 runs on the main handler after 2000 ms, bounding the window
                    // for the confirming press.
                    handler.postDelayed(new DelayedStep(this, 11), 2000);
                } else {
                    // Users without ad-free status may see a support grid before leaving; ad-free
                    // users get the default back behaviour at once.
                    if (!getManager().isAdFree()) {
                        final ItemClickListener dialogCallback = new ItemClickListener(this);
                        final DialogCancelListener exit = new DialogCancelListener(this, dialogCallback);
                        // The SecureRandom is made lazily and kept in SupportApps for later
                        // presses. With probability 0.6 the cancel listener runs at once with a
                        // null dialog; otherwise a three-column grid of support apps opens, and
                        // cancelling it runs the same listener.
                        SecureRandom random = SupportApps.random;
                        if (random == null) {
                            random = new SecureRandom();
                            SupportApps.random = random;
                        }
                        if (random.nextDouble() < 0.6) exit.onCancel(null);
                        else {
                            final GridView gridView = new GridView(this);
                            gridView.setAdapter(new SupportAppsAdapter(this));
                            gridView.setNumColumns(3);
                            gridView.setOnItemClickListener(dialogCallback);
                            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.Theme_SkyrimConsole_AlertDialog)
                                    .setView(gridView)
                                    .setTitle("Support my apps");
                            final Dialog dialog = builder.create();
                            dialog.setOnCancelListener(exit);
                            dialog.show();
                        }
                    } else super.onBackPressed();
                }
            }
        } else {
            final RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
            final int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 0) {
                // Shorter lists scroll faster. Example: 200 items with the first full item at 60
                // gives 4, since 60 >= 50, a quarter of 200. With 1000 items at 200, 200 < 250 but
                // 200 > 125 gives 7. A list of 81 or more that passes neither check keeps 10.
                float speed = 10.0f;
                if (count <= 20) speed = 50.0f;
                else if (count <= 80) speed = 27.0f;
                else if (firstCompletelyVisibleItemPosition >= count * 0.25) speed = 4.0f;
                else if (firstCompletelyVisibleItemPosition > 125) speed = 7.0f;
                scroller.speed = speed;
                // Density comes from the scroller's own DisplayMetrics when set, otherwise from
                // the system display.
                final DisplayMetrics dm = scroller.displayMetrics;
                final int dpi = dm == null ? Resources.getSystem().getDisplayMetrics().densityDpi :
                        dm.densityDpi;
                // Milliseconds per pixel scale inversely with density. Example: speed 50 at 440 dpi
                // gives about 0.114.
                scroller.millisPerPixel = speed / dpi;
                scroller.setTargetPosition(0);
                layoutManager.startSmoothScroll(scroller);
            }
        }
    }

    /**
     * Dispatches the three drawer header buttons by identity against headerViews; any other view
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == headerViews[2]) {
            showAbout();
        } else if (v == headerViews[1]) {
            final var dialog = new HelpDialog();
            dialog.show(fragmentManager, null);
        } else if (v == headerViews[0]) {
            final var dialog = new SettingsSheet();
            dialog.show(fragmentManager, null);
        }
    }

    /**
     * Forwards configuration changes to the drawer toggle and resyncs its indicator; the toggle
     * stays null until onCreate builds it.
     */
    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
            drawerToggle.syncState();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppManager appManager = getManager();
        // The observer on liveData.c is bound to this activity's lifecycle, so it stops with the
        // activity.
        appManager.liveData.c.observe(this, new MainStateListener(this));
        // Publishes this instance in the static SkyrimApp.mainActivity field.
        SkyrimApp.mainActivity = this;
        UiUtils.applyWindowSettings(this, true);
        // checkDatabase runs before the layout is built, so dbHelper is set before the first
        // showPage copies it into the fragment.
        checkDatabase();
        resources = getResources();
        fragmentManager = getSupportFragmentManager();

        final var sharedPrefs = appManager.getPreferences();
        setContentView(R.layout.activity_main);
        final MaterialToolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        actionBar = getSupportActionBar();
        navigationView = findViewById(R.id.nav_view);
        // The drawer layout is taken as the navigation view's direct parent; the cast holds only
        // while the layout nests the view directly inside a RemixDrawerLayout.
        drawerLayout = (RemixDrawerLayout) navigationView.getParent();
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, tb, R.string.drawer_open, R.string.drawer_close);
        final var headerLayout = navigationView.getHeaderView(0);
        headerViews[0] = headerLayout.findViewById(R.id.header_settings);
        headerViews[1] = headerLayout.findViewById(R.id.header_help);
        headerViews[2] = headerLayout.findViewById(R.id.header_about);
        final var decorView = drawerLayout.getRootView();
        final var vt = new Rect();
        // The same listener object is later removed in onStop and onDestroy, so the field must
        // keep the registered instance.
        layoutListener = new KeyboardVisibilityListener(this, decorView, vt);
        drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        try {
            // Reflection reaches the DrawerLayout superclass's left ViewDragHelper and multiplies
            // its edge size by five, widening the strip a swipe must start in to open the drawer;
            // for example a 20-pixel edge becomes 100 pixels. A missing field or failed access is
            // ignored and the default edge stays.
            final var superClass = drawerLayout.getClass().getSuperclass();
            if (superClass != null) {
                @SuppressLint("DiscouragedPrivateApi") final Field f = superClass.getDeclaredField("mLeftDragger");
                if (!f.isAccessible()) f.setAccessible(true);
                final var vdh = (ViewDragHelper) f.get(drawerLayout);
                if (vdh != null) {
                    final Field edgeSizeField;
                    edgeSizeField = ViewDragHelper.class.getDeclaredField("mEdgeSize");
                    if (!edgeSizeField.isAccessible()) edgeSizeField.setAccessible(true);
                    edgeSizeField.set(vdh, edgeSizeField.getInt(vdh) * 5);
                }
            }
        } catch (Exception ignored) {
        }
        drawerLayout.addDrawerListener(drawerToggle);
        // ConsoleTipCallback gets the preferences and listens to the same drawer events as the
        // toggle.
        drawerLayout.addDrawerListener(new ConsoleTipCallback(this, sharedPrefs));
        drawerToggle.syncState();
        // The key defaults to true, so this block runs only on the very first launch. Posted to the
        // drawer, the task runs after its first layout, so it slides open and its listeners hear it.
        hasSeenIntro = !sharedPrefs.getBoolean("first_drawer", true);
        if (!hasSeenIntro) {
            sharedPrefs.edit()
                    .putBoolean("first_drawer", false)
                    .putBoolean("case1", true).apply();
            drawerLayout.post(new DelayedAction(this, 0));
        }
        // The stored value is a millisecond timestamp. The about dialog shows on first launch, or
        // once 120 hours (432,000,000 ms, five days) have passed since it, and the timestamp is
        // then replaced by now.
        final long lastVersionShown = sharedPrefs.getLong("last_opened", 0);
        final long now = System.currentTimeMillis();
        //noinspection PointlessArithmeticExpression
        if (lastVersionShown == 0 || now >= (lastVersionShown + (60 * 60 * 1000 * 120))) {
            showAbout();
            sharedPrefs.edit().putLong("last_opened", now).apply();
        }
        // Credits show on first run; after that they show again, with true passed, whenever the
        // contributor array length differs from "last_credits_count", and the -1 default always
        // differs.
        if (!sharedPrefs.getBoolean("credits_shown", false)) {
            UiUtils.showCreditsDialog(this, false);
        } else if (resources.getStringArray(R.array.contributors_iine).length != sharedPrefs.getInt("last_credits_count", -1)) {
            UiUtils.showCreditsDialog(this, true);
        }
        TooltipCompat.setTooltipText(headerViews[0], resources.getString(R.string.settings));
        TooltipCompat.setTooltipText(headerViews[1], resources.getString(R.string.help));
        TooltipCompat.setTooltipText(headerViews[2], resources.getString(R.string.about));
        headerViews[0].setOnClickListener(this);
        headerViews[1].setOnClickListener(this);
        headerViews[2].setOnClickListener(this);
        // A second MainStateListener handles drawer item selection; it is a different instance
        // from the LiveData observer.
        navigationView.setNavigationItemSelectedListener(new MainStateListener(this));

        // Stored consent is only passed to AdsManager once the consent prompt has been shown;
        // until then "ads_consent" is not applied.
        if (sharedPrefs.getBoolean("ads_consent_shown", false)) {
            AdsManager.getInstance(this)
                    .setConsent(sharedPrefs.getBoolean("ads_consent", false));
        }

        // onRestoreInstanceState runs after onCreate, so a recreated activity reads the flag here.
        if (skipUpdateCheck || savedInstanceState != null && savedInstanceState.getBoolean("cock")) return;
        // The update check runs asynchronously; UpdateInfoListener receives the result only when
        // the request succeeds.
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(this, appUpdateManager, 1));
    }

    /**
     * Inflates menu_main and keeps its first item as billingItem, visible only when menuFlags[0]
     * is true; onOptionsItemSelected matches it by identity.
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        billingItem = menu.getItem(0).setVisible(menuFlags[0]);
        return true;
    }

    /**
     * The keyboard listener is removed while the view tree is alive, then the billing connection
     * is taken apart, all before the manager reference is dropped.
     */
    @Override
    public final void onDestroy() {
        if (drawerLayout != null && drawerLayout.getViewTreeObserver().isAlive())
            drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (manager != null) {
            final BillingClientImpl billing = manager.getBilling();
            // Cached product details, purchases and listeners are cleared before the connection is
            // ended.
            billing.productDetailsByProduct.clear();
            billing.purchasesByProduct.clear();
            billing.listeners.clear();
            final app.billing.BillingClientImpl connection = billing.connection;
            if (connection != null) {
                // end the billing connection
                connection.billingLogger.o(BillingEventFactory.createSuccessEvent(12));
                try {
                    connection.broadcastManager.unregister();
                    if (connection.serviceConnection != null) {
                        final ServiceConnectionImpl link = connection.serviceConnection;
                        // Under the link's lock the listener is dropped and the link marked
                        // disconnected, so no other thread sees one change without the other.
                        synchronized (link.lock) {
                            link.listener = null;
                            link.disconnected = true;
                        }
                    }
                    // The service is unbound only when both the connection object and a service
                    // exist; the executor is stopped with shutdownNow, which interrupts running
                    // tasks and drops queued ones.
                    if (connection.serviceConnection != null && connection.service != null) {
                        zzb.zzi("BillingClient", "Unbinding from service.");
                        connection.applicationContext.unbindService(connection.serviceConnection);
                        connection.serviceConnection = null;
                    }
                    connection.service = null;
                    final ExecutorService executorService = connection.executorService;
                    if (executorService != null) {
                        executorService.shutdownNow();
                        connection.executorService = null;
                    }
                } catch (Exception ex) {
                    zzb.zzk("BillingClient", "There was an exception while ending connection!", ex);
                } finally {
                    // State 3 is set in finally, so the connection reaches it even when a teardown
                    // step throws.
                    connection.connectionState = 3;
                }
                billing.connection = null;
            }
            // liveData.d is set to false and the ad countdown to 3, the same values onStop writes.
            manager.liveData.d.setValue(Boolean.FALSE);
            manager.setAdCountdown((short) 3);
            manager = null;
        }
        layoutListener = null;
        skipUpdateCheck = false;
        super.onDestroy();
    }

    /**
     * The toolbar home button only toggles the drawer. The billing item opens a ProductPickerSheet
     * given this activity and AppManager's billing object. Anything else goes to the default
     * handling.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            drawerToggle.onOptionsItemSelected(item);
            return true;
        }
        if (item == billingItem) {
            final var sheet = new ProductPickerSheet();
            sheet.context = this;
            sheet.coordinator = AppManager.getInstance(getApplicationContext()).getBilling();
            sheet.setStyle(ProductPickerSheet.STYLE_NORMAL, R.style.Theme_SkyrimConsole_BottomSheet);
            sheet.show(getSupportFragmentManager(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and any state restore: reopens the saved page, reshapes the drawer's
     * outer corners, and scrolls the drawer list to the saved entry.
     */
    @Override
    public final void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final int lastOpenedItem = getManager().getPreferences().getInt("last_opened_frag", R.id.nav_cmd_toggle);
        selectPage(lastOpenedItem);
        final View firstView = navigationView.getChildAt(0);
        if (firstView != null) {
            final var reversed = UiUtils.isRtl(firstView, getWindow(), resources);
            ViewParent parent = firstView.getParent();
            // Walks up from the drawer's first child to the first ancestor with a
            // MaterialShapeDrawable background and stops there. If a corner on the open edge
            // (right, or left in RTL) is an absolute size, both corners on that edge become 1
            // percent of the shape's size; relative sizes are left alone.
            while (parent instanceof View) {
                final Drawable background = ((View) parent).getBackground();
                if (!(background instanceof MaterialShapeDrawable)) {
                    parent = parent.getParent();
                    continue;
                }
                final MaterialShapeDrawable shape = (MaterialShapeDrawable) background;
                final ShapeAppearanceModel shapeAppearanceModel = shape.getShapeAppearanceModel();
                final CornerSize topCornerSize = reversed ? shapeAppearanceModel.getTopLeftCornerSize() :
                        shapeAppearanceModel.getTopRightCornerSize();
                final CornerSize bottomCornerSize = reversed ? shapeAppearanceModel.getBottomLeftCornerSize() :
                        shapeAppearanceModel.getBottomRightCornerSize();
                if (topCornerSize instanceof AbsoluteCornerSize
                        || bottomCornerSize instanceof AbsoluteCornerSize) {
                    final CornerSize cornerSize = new RelativeCornerSize(0.01f);
                    final ShapeAppearanceModel.Builder builder = shapeAppearanceModel.toBuilder();
                    if (reversed) builder.setTopLeftCornerSize(cornerSize).setBottomLeftCornerSize(cornerSize);
                    else builder.setTopRightCornerSize(cornerSize).setBottomRightCornerSize(cornerSize);
                    shape.setShapeAppearanceModel(builder.build());
                }
                break;
            }
            // Maps the saved page to an adapter position in the drawer list so its entry scrolls
            // into view; the quest and other pages share position 19 and unknown ids go to 5.
            if (firstView instanceof RecyclerView)
                ((RecyclerView) firstView).smoothScrollToPosition(
                        lastOpenedItem == R.id.nav_custom_items ? 2 : lastOpenedItem == R.id.nav_custom_enchants ? 3 :
                                lastOpenedItem == R.id.nav_cmd_player ? 6 : lastOpenedItem == R.id.nav_cmd_scripting ? 7 :
                                        lastOpenedItem == R.id.nav_cmd_launch ? 8 : lastOpenedItem == R.id.nav_cmd_saves ? 9 :
                                                lastOpenedItem == R.id.nav_cmd_mods ? 10 : lastOpenedItem == R.id.nav_ids_items ? 13 :
                                                        lastOpenedItem == R.id.nav_ids_perks ? 14 : lastOpenedItem == R.id.nav_ids_shouts ? 15 :
                                                                lastOpenedItem == R.id.nav_ids_spells ? 16 : lastOpenedItem == R.id.nav_ids_npcs ? 17 :
                                                                        lastOpenedItem == R.id.nav_ids_locations ? 18 : lastOpenedItem == R.id.nav_ids_quests ||
                                                                                lastOpenedItem == R.id.nav_ids_other ? 19 : 5);
        }
        drawerToggle.syncState();
    }

    /**
     * Restores what onSaveInstanceState stored: the update-check flag, the ad countdown under "t",
     * and the LiveData booleans under "p" and "r". It runs after onCreate, which has already read
     * "cock" from the same bundle.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        skipUpdateCheck = savedInstanceState.getBoolean("cock");
        if (drawerToggle != null) drawerToggle.syncState();
        final AppManager appManager = getManager();
        final short state = savedInstanceState.getShort("t");
        appManager.setAdCountdown(state);
        appManager.liveData.c.setValue(savedInstanceState.getBoolean("p"));
        appManager.liveData.d.setValue(savedInstanceState.getBoolean("r"));
    }

    /**
     * onStop closes the helper, so checkDatabase probes it here and replaces it if it cannot be
     * read.
     */
    @Override
    public final void onResume() {
        super.onResume();
        checkDatabase();
    }

    /**
     * Captures AppManager state before calling super. A null countdown is saved as 3, the value
     * onStop and onDestroy reset it to.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        final AppManager manager = getManager();
        final Short state = manager.liveData.b.getValue();
        outState.putShort("t", state == null ? (short) 3 : state);
        outState.putBoolean("p", manager.isAdFree());
        outState.putBoolean("r", manager.isReady());
        outState.putBoolean("cock", skipUpdateCheck);
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes the registrations from onCreate and onStart: the keyboard listener is removed and
     * released so onStart builds a new one, and the database helper is closed, with failures
     * reported to Crashlytics rather than thrown. The manager's countdown and liveData.d are then
     * reset.
     */
    @Override
    public final void onStop() {
        if (drawerLayout != null && drawerLayout.getViewTreeObserver().isAlive())
            drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        final AppManager manager = getManager();
        try {
            if (dbHelper != null) dbHelper.close();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        manager.setAdCountdown((short) 3);
        manager.liveData.d.setValue(false);
        layoutListener = null;
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStop removed the keyboard listener; a restarted activity adds a new one.
        if (layoutListener == null && drawerLayout != null) {
            layoutListener = new KeyboardVisibilityListener(this, drawerLayout.getRootView(), new Rect());
            drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    // lets the static click handler reach the default back behaviour
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
