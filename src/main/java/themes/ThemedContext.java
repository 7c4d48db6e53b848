package themes;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** A context with a theme layered over its base's. */
public final class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(final Context base, final int themeResId) {
        super(base, themeResId);
    }
}
