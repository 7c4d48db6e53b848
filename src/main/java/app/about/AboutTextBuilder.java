/*
 * Collects text in pieces and records each piece's start offset in the growing text, so spans can
 * later cover the right range.
 */
package app.about;

import android.text.ParcelableSpan;

import java.util.ArrayList;

/**
 * The about text builder: the styled pieces and the text they make up.
 */
public final class AboutTextBuilder {
    public final ArrayList<StyledText> pieces = new ArrayList<>();
    public final StringBuilder text = new StringBuilder();

    /**
     * Appends one piece of the about text with the spans that cover it.
     */
    public static void append(AboutTextBuilder builder, String text, ParcelableSpan[] spans) {
        // The offset is read before appending: pieces "ab" then "cd" start at 0 and 2.
        builder.pieces.add(new StyledText(text, builder.text.length(), spans));
        builder.text.append(text);
    }
}
