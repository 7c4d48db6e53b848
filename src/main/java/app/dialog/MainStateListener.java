package app.dialog;

import android.view.MenuItem;

import androidx.lifecycle.Observer;

import app.callbacks.ConsoleFragment;

import raltalix.skyrimconsole.Main;

import com.google.android.material.navigation.NavigationView;

public final class MainStateListener implements Observer<Boolean>, NavigationView.OnNavigationItemSelectedListener {
    public final Main main;

    public MainStateListener(Main main) {
        this.main = main;
    }

    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return this.main.selectPage(menuItem.getItemId());
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Boolean value) {
        // A true value hides the menu item; null or false shows it.
        // Index 0 holds the current visibility, index 1 the previous one.
        boolean[] states = main.menuFlags;
        // The old value is shifted first so the comparison below sees both before and after.
        states[1] = states[0];
        boolean visible;
        if (value != null && value) {
            visible = false;
        } else {
            visible = true;
        }
        states[0] = visible;
        MenuItem item = main.billingItem;
        if (item != null) {
            item.setVisible(visible);
        }
        // Only a real change of visibility resets the selection and posts DelayedAction 2, which
        // sets up ads again.
        if (states[1] != states[0]) {
            ConsoleFragment fragment = main.mainFragment;
            boolean hasFragment = fragment != null;
            // Keep the fragment from updating while the selection is reset.
            if (hasFragment) {
                fragment.inCreate = true;
            }
            main.selectPage(-1);
            main.handler.post(new DelayedAction(main, 2));
            if (hasFragment) {
                main.mainFragment.inCreate = false;
            }
        }
    }
}
