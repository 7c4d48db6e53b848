/*
 * RecyclerView whose height never exceeds a limit given in dp by a styled attribute; within that
 * limit it sizes to its content.
 */
package raltalix.skyrimconsole.middlesearch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import raltalix.skyrimconsole.R;

import app.ui.UiUtils;

public final class MaxHeightRecyclerView extends RecyclerView {

    public final int maxHeight;

    public MaxHeightRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, R.attr.maxCountSuggests);
    }

    public MaxHeightRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final var a = context.getTheme()
                                 .obtainStyledAttributes(attrs, R.styleable.extraAttributeIds, defStyleAttr, 0);
        try {
            // The limit is the integer at index 0 of extraAttributeIds, or 0 when the attribute is
            // not set.
            this.maxHeight = a.getInteger(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final var px = UiUtils.dpToPx(getContext().getResources()
                                                  .getDisplayMetrics(), this.maxHeight);
        // The parent's height spec is replaced, not combined: even an EXACTLY spec of 1000 px
        // becomes AT_MOST the limit converted from dp through UiUtils.dpToPx.
        final var newHeightSpec = MeasureSpec.makeMeasureSpec(px, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightSpec);
    }
}
