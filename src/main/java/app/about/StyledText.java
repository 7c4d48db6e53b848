/*
 * Records one text piece, its start offset in the full text, and the spans AboutDialogFragment
 * applies over it.
 */
package app.about;

import android.text.ParcelableSpan;

public final class StyledText {
    public final String text;
    public final int start;
    public final ParcelableSpan[] spans;

    public StyledText(final String text, final int start, final ParcelableSpan... spans) {
        this.spans = spans;
        this.text = text;
        this.start = start;
    }
}
