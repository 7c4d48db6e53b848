/*
 * Builds two AppCompat menus for the toolbar, a primary and a secondary one. Each is inflated from
 * its own menu resource, and both share one callback. The popup helpers and the secondaryUsed flag
 * start empty and are set elsewhere.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.SupportMenuInflater;
import raltalix.skyrimconsole.R;

public final class MenuPair {
    public final MenuBuilder secondaryMenu;
    public final MenuBuilder primaryMenu;
    public final Context context;
    public MenuPopupHelper primaryPopup;
    public MenuPopupHelper secondaryPopup;
    public boolean secondaryUsed;

    public MenuPair(final Context context, final MenuCallback callback) {
        this.context = context;
        secondaryMenu = new MenuBuilder(context);
        secondaryMenu.setCallback(callback);
        primaryMenu = new MenuBuilder(context);
        primaryMenu.setCallback(callback);
        final SupportMenuInflater inflater = new SupportMenuInflater(context);
        inflater.inflate(R.menu.menu_skyrim_toolbar, primaryMenu);
        inflater.inflate(R.menu.menu_skyrim_toolbar_secondary, secondaryMenu);
    }
}
