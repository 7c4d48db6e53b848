/*
 * Runnable whose kind selects its job. Kind 1 runs in two phases: the first fills Main.cache with
 * an ItemSet per page, sets loaded and reposts itself on splash.handler. The later runs poll every
 * 100 ms until consent was shown, then open Main and close the splash. Kind 2 replays a full
 * drawer slide.
 */
package tasks;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import app.model.Category;
import app.model.ItemSet;
import app.model.PageReader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.Splash;
import raltalix.skyrimconsole.utils.RemixDrawerLayout;

/**
 * Kind 1: Splash's start-up work. Off the main thread it reads every page's raw items into
 * Main.cache, then on the main thread it opens Main once the consent dialog is answered. Kind 2:
 * after the drawer was opened, puts the content card in its open state.
 */
public final class DrawerPostRunnable implements Runnable {
    public final Object owner;
    public final Object argument;
    public final int kind;
    /**
     * Splits kind 1 into its loading and launching phases; it is set only after every page was
     * tried.
     */
    public boolean loaded = false;

    public DrawerPostRunnable(Object owner, Object argument, int kind) {
        this.owner = owner;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                final Splash splash = (Splash) owner;
                if (!loaded) {
                    final Resources res = (Resources) argument;
                    for (Category category : Category.values()) {
                        // The custom page is skipped, as are pages already cached, so a second
                        // load adds only the missing ones.
                        if (category == Category.CUSTOM_ITEMS || Main.cache.containsKey(category.rawId)) continue;
                        try {
                            final PageReader reader = new PageReader(res.openRawResource(category.rawId));
                            Main.cache.put(category.rawId, new ItemSet(reader.items, reader.labels));
                        } catch (Exception e) {
                            // A page that fails to read is recorded and left out of the cache; the
                            // remaining pages still load.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                    loaded = true;
                    splash.handler.post(this);
                    return;
                }
                // Stops both polling and launching once the splash is finishing.
                if (splash.isFinishing()) return;
                // The consent dialog keeps the splash until it is answered.
                if (!splash.consentShown) {
                    splash.handler.postDelayed(this, 100);
                    return;
                }
                splash.startActivity(new Intent(splash, Main.class));
                splash.finish();
                return;
            }
            case 2:
                ((RemixDrawerLayout) owner).onDrawerSlide((View) argument, 1f);
                return;
        }
    }
}
