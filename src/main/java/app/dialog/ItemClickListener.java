/*
 * Forwards list item clicks to Main's static onSupportAppClick along with the Main instance, the
 * adapter view, the position and the row id; the clicked view itself is not passed on.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import raltalix.skyrimconsole.Main;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Main main;

    public ItemClickListener(Main main) {
        this.main = main;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Main.onSupportAppClick(this.main, adapterView, position, id);
    }
}
