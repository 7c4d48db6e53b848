package app.about;

import java.io.Serializable;

/**
 * Holds one title and subtitle pair that InfoAdapter binds into a single row.
 */
public final class InfoItem implements Serializable {
    public final CharSequence title;
    public final CharSequence subtitle;

    public InfoItem(final String title, final String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
