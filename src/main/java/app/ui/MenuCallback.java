/*
 * Marker interface over MenuBuilder.Callback; MenuPair takes one to handle its menus' events.
 */
package app.ui;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuCallback extends MenuBuilder.Callback {
}
