/*
 * Decides, on each layout pass, whether the soft keyboard appears to be open and stores the result
 * in main.keyboardShown. It compares the bottom of the visible window frame with a reference
 * height kept on Main. The Rect passed to the constructor is refilled on every call.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import raltalix.skyrimconsole.Main;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View anchorView;
    public final Main main;
    public final Rect visibleFrame;

    public KeyboardVisibilityListener(Main main, View anchorView, Rect visibleFrame) {
        this.main = main;
        this.anchorView = anchorView;
        this.visibleFrame = visibleFrame;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // The reference height is taken from the anchor view on the first layout pass where it is
        // still 0, and later passes reuse it.
        if (main.rootHeight == 0) {
            main.rootHeight = this.anchorView.getHeight();
        }
        View root = main.drawerLayout;
        Rect frame = this.visibleFrame;
        root.getWindowVisibleDisplayFrame(frame);
        int height = main.rootHeight;
        // More than 15% of the height hidden counts as the soft keyboard being shown.
        if (height - frame.bottom > height * 0.15) {
            if (!main.keyboardShown) {
                main.keyboardShown = true;
            }
        } else if (main.keyboardShown) {
            main.keyboardShown = false;
        }
    }
}
