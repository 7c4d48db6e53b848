/*
 * RecyclerView decoration that draws the theme's list divider across the full width at the bottom
 * of each child. getItemOffsets reserves dividerHeight pixels under every item, and onDraw paints
 * into that band. The drawing follows each child's vertical translation, so dividers move with
 * translated items.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int dividerHeight;
    public final Rect bounds;

    public DividerDecoration(final Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // Index 0 is the single attribute in ATTRS.
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        // Without a themed divider, 2 pixels are still reserved below each item but nothing is
        // drawn.
        dividerHeight = divider == null ? 2 : divider.getIntrinsicHeight();
        bounds = new Rect();
    }

    @Override
    public final void onDraw(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        final Drawable divider = this.divider;
        if (divider != null) {
            canvas.save();
            final int right = parent.getWidth();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                // One Rect is reused for every child, so drawing allocates nothing.
                final Rect bounds = this.bounds;
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Example: a decorated bottom of 300 with translationY 12.4 gives a bottom of 312,
                // and a 2 px divider then covers 310 to 312.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - dividerHeight;
                divider.setBounds(0, top, right, bottom);
                divider.draw(canvas);
            }
            canvas.restore();
        }
    }

    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
}
