/*
 * Renders each screen of a first start with native graphics on a fixed 400×800 dp xhdpi
 * configuration. tour drives Splash, then a Main built from the intent waitForMain returns. After
 * each step snap draws the activity's decor view, with an optional dialog centred over a dimmed
 * overlay, to a numbered PNG, and texts prints a dialog's visible text. The counter n numbers
 * files in the order they are taken, so the number of first-start dialogs shifts the later file
 * names.
 */
package raltalix.skyrimconsole;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the app from its launcher activity as a new user would,
 * answers the consent dialog, and writes a picture of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class AppTour {

    @Test
    public void tour() throws IOException {
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        final Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog is captured over the splash before it is answered.
        snap(splash.getWindow().getDecorView(), consent.getWindow().getDecorView(), "target/tour-1-splash.png");
        System.out.println("Splash shows the consent dialog:\n" + texts(consent.getWindow().getDecorView()));
        consent.findViewById(R.id.btn_yes).performClick();
        final Intent next = AppStartTest.waitForMain(splash);
        // Robolectric does not launch the started activity itself, so Main is built from the
        // captured intent.
        final Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the dialogs Main opens on a first start, topmost first
        final java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Numbering continues at 2 after the splash picture.
        int n = 2;
        // Walking the list from its end gives the topmost dialog first. Each one is dismissed
        // after its picture, so the next one down is captured against a screen without it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            final Dialog dialog = shown.get(i);
            if (!dialog.isShowing() || dialog == consent) continue;
            snap(main.getWindow().getDecorView(), dialog.getWindow().getDecorView(), "target/tour-" + n++ + "-main-dialog.png");
            System.out.println("Main shows a dialog:\n" + texts(dialog.getWindow().getDecorView()));
            dialog.dismiss();
        }
        snap(main.getWindow().getDecorView(), null, "target/tour-" + n++ + "-main.png");
        System.out.println("Main: title '" + main.actionBar.getTitle() + "', subtitle '" + main.actionBar.getSubtitle()
                + "', " + main.mainFragment.recyclerView.getAdapter().getItemCount() + " rows");
        // the drawer header's settings button opens the settings sheet
        main.headerViews[0].performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        snap(main.getWindow().getDecorView(), sheet.getWindow().getDecorView(), "target/tour-" + n++ + "-settings.png");
        sheet.dismiss();
        // the custom page, with text in its search field
        main.selectPage(R.id.nav_custom_items);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.mainFragment.searchEditText.setText("coc");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last file uses n without incrementing it.
        snap(main.getWindow().getDecorView(), null, "target/tour-" + n + "-custom.png");
    }

    static String texts(View view) {
        // An invisible or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            // Each non-empty text gets its own indented line with inner newlines turned into
            // spaces; subclasses such as buttons are included.
            return text.length() == 0 ? "" : "  " + text.toString().replace('\n', ' ') + "\n";
        }
        final StringBuilder out = new StringBuilder();
        // A view that is neither a TextView nor a group gives "".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Lays the screen (and a dialog over it) out at the screen size and writes it as a PNG. */
    static void snap(View screen, View dialog, String file) throws IOException {
        // The size comes from the qualifiers: 400×800 dp at xhdpi (density 2) gives an 800×1600 px
        // bitmap.
        final int width = screen.getResources().getDisplayMetrics().widthPixels;
        final int height = screen.getResources().getDisplayMetrics().heightPixels;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The screen is measured to exactly the full size; the dialog below may come out shorter.
        layout(screen, width, height, View.MeasureSpec.EXACTLY);
        screen.draw(canvas);
        if (dialog != null) {
            // Alpha 0x80 paints black over the screen at about half opacity, dimming it.
            canvas.drawARGB(0x80, 0, 0, 0);
            // The dialog width is exactly nine tenths of the screen (720 of 800 px), and its
            // height is at most the screen's. It is then centred: a 720×400 dialog is shifted by
            // 40 and 600.
            layout(dialog, width * 9 / 10, height, View.MeasureSpec.AT_MOST);
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The path is relative to the working directory; if target/ is missing, FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    static void layout(View view, int width, int height, int heightMode) {
        // The width is always exact; heightMode chooses between filling the height and wrapping up
        // to it.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, heightMode));
        // Laid out at the origin so draw paints from the canvas origin; snap moves the canvas to
        // place the dialog.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
