/*
 * A text view whose measured width is reset, after normal measuring, to its widest laid-out line
 * plus the left and right compound padding, keeping the measured height.
 */
package raltalix.showcase;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class WrapWidthTextView extends AppCompatTextView {
    public WrapWidthTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Layout layout = getLayout();
        if (layout != null) {
            double max = 0;
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (layout.getLineWidth(i) > max) {
                    max = layout.getLineWidth(i);
                }
            }

            // For example, a widest line of 120.3 px rounds up to 121, and 8 px padding per side
            // gives 137.
            int minWidth = (int) Math.ceil(max);
            minWidth += getCompoundPaddingLeft();
            minWidth += getCompoundPaddingRight();
            setMeasuredDimension(minWidth, getMeasuredHeight());
        }
    }

}
