/*
 * Shows one-time tips and keeps Main's drawerOpened flag up to date: showStartupTip sets it to
 * true and showPendingTip sets it to false. The first points a tip at the first header view while
 * "case1" is unset or true. The second points a tip at the custom-items page's title view while
 * "first_custom" is unset or true. Otherwise, once the intro has been seen, it moves focus to the
 * page's search field.
 */
package raltalix.skyrimconsole;

import android.content.SharedPreferences;

import app.model.Category;

import drawer.DrawerShownListener;

import tips.TipHelper;

import app.dialog.PrefDismissListener;

/**
 * Shows first-run tips
 */
public final class ConsoleTipCallback extends DrawerShownListener {

    public final Main console;
    public final SharedPreferences preferences;

    public ConsoleTipCallback(final Main console, final SharedPreferences prefs) {
        super();
        this.console = console;
        this.preferences = prefs;
    }

    @Override
    public final void showStartupTip() {
        // Set before the preference check, so the flag is correct even when no tip appears.
        console.drawerOpened = true;
        final var prefs = this.preferences;
        if (prefs.getBoolean("case1", true)) {
            final var globalSearch = console.headerViews[0];
            var message = console.resources.getString(R.string.search_global_hint);
            var callback = new PrefDismissListener(prefs, 2);
            TipHelper.showTip(console, globalSearch, message, callback);
        }
    }

    @Override
    public final void showPendingTip() {
        console.drawerOpened = false;
        var currentFragment = console.mainFragment;
        if (currentFragment == null) {
            // fragment isn't ready yet
            return;
        }
        var isCustomCategory = currentFragment.category == Category.CUSTOM_ITEMS;
        var prefs = this.preferences;
        // If the custom page's tip was already seen, control falls to the focus branch below.
        if (isCustomCategory && prefs.getBoolean("first_custom", true)) {
            var searchView = console.mainFragment.titleView;
            // Without a title view, neither a tip nor a focus change happens.
            if (searchView != null) {
                final var message = console.resources.getString(R.string.search_global_title);
                TipHelper.showTip(console, searchView, message, new PrefDismissListener(prefs, 0));
            }
        } else {
             if (!console.hasSeenIntro) {
                 return;
             }
             var searchView = console.mainFragment.searchEditText; // may be null
            if (searchView != null){
                searchView.requestFocus();
            }
        }
    }
}
