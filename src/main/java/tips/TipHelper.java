/*
 * Builds a rounded, padded text view, wraps it in a focusable popup and drops it below the anchor;
 * the caller's listener hears about every dismissal.
 */
package tips;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.popup.OnDismissListener;
import app.ui.UiUtils;
import raltalix.showcase.WrapWidthTextView;

/** First-run tips: a small popup below an anchor view; a tap anywhere dismisses it. */
public final class TipHelper {
    public static void showTip(final Activity activity, final View anchor, final String message, final OnDismissListener listener) {
        final WrapWidthTextView text = new WrapWidthTextView(activity, null);
        // 12 dp in pixels; it sets the padding on all four sides and, halved, the corner radius,
        // so at density 2 that is 24 px of padding and a 12 px radius.
        final int pad = UiUtils.dpToPx(activity.getResources().getDisplayMetrics(), 12f);
        final GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE323232);
        background.setCornerRadius(pad / 2f);
        text.setBackground(background);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        // Focusable, so together with outside touches a tap outside closes it, as does the back
        // key.
        final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // The method reference adapts the app's listener to PopupWindow's, so it runs however the
        // popup closes.
        popup.setOnDismissListener(listener::onDismiss);
        text.setOnClickListener(v -> popup.dismiss());
        // Places the popup's top-left corner at the anchor's bottom-left.
        popup.showAsDropDown(anchor);
    }
}
