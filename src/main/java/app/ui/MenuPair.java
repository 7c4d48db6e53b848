package app.ui;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.b0_2;

import app.menu.AppMenuInflater;
import raltalix.skyrimconsole.R;

/**
 * Two menus inflated from separate resources that share one callback, so selections from either
 * menu reach the same handler.
 */
public final class MenuPair {
    public final MenuBuilder secondaryMenu;
    public final MenuBuilder primaryMenu;
    public final Context context;
    public b0_2 currentItem;
    public b0_2 previousItem;
    public boolean expanded;

    public MenuPair(final Context context, final MenuCallback callback) {
        this.context = context;
        secondaryMenu = new MenuBuilder(context);
        secondaryMenu.setCallback(callback);
        primaryMenu = new MenuBuilder(context);
        primaryMenu.setCallback(callback);
        final AppMenuInflater inflater = new AppMenuInflater(context);
        inflater.inflate(R.menu.menu_skyrim_toolbar, primaryMenu);
        inflater.inflate(R.menu.menu_skyrim_toolbar_secondary, secondaryMenu);
    }
}
