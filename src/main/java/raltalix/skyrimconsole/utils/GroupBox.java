/*
 * Outlined group container that draws a Material shape outline around its content, with a text
 * label overlapping the outline's top edge. The addView override reroutes children added from XML
 * or code into an inner boxContainer, which carries the MaterialShapeDrawable background; the
 * label view sits on top of it. Both this view and the container take drawable state from their
 * children. A child gaining focus therefore runs drawableStateChanged and then updateStrokeState,
 * which picks the stroke colour and width and hands them to applyBoxAppearance. Only the label
 * text is saved and restored across instance state, and enabling or disabling the box is pushed
 * down to every descendant.
 */
package raltalix.skyrimconsole.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;

import raltalix.skyrimconsole.R;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textview.MaterialTextView;

import app.ui.GroupBoxState;
import app.ui.UiUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

@SuppressLint("RestrictedApi")
public final class GroupBox extends FrameLayout {

    @Override
    public final void dispatchProvideAutofillStructure(final ViewStructure structure, final int vFlags) {
        // With no content, the default dispatch is used; otherwise the container's children are
        // reported as direct children of this view's structure, so the label and the container
        // itself are not listed.
        if (this.boxContainer.getChildCount() == 0) {
            super.dispatchProvideAutofillStructure(structure, vFlags);
            return;
        }
        int i = 0;
        final int childCount = this.boxContainer.getChildCount();
        structure.setAutofillId(getAutofillId());
        onProvideAutofillStructure(structure, vFlags);
        onProvideAutofillVirtualStructure(structure, vFlags);
        structure.setChildCount(childCount);
        final ViewGroup viewGroup = this.boxContainer;
        while (i < childCount) {
            viewGroup.getChildAt(i).dispatchProvideAutofillStructure(structure.newChild(i), vFlags);
            i++;
        }
    }

    @Override
    public final void onRestoreInstanceState(final Parcelable savedState) {
        // Only a GroupBoxState restores the label text; any other parcel goes to the superclass
        // unchanged.
        if (savedState instanceof GroupBoxState) {
            final GroupBoxState state = (GroupBoxState) savedState;
            super.onRestoreInstanceState(state.getSuperState());
            setPlaceholderText(state.placeholderText);
            requestLayout();
            return;
        }
        super.onRestoreInstanceState(savedState);
    }

    @Nullable
    @Override
    public final Parcelable onSaveInstanceState() {
        // Only the label text is saved; stroke colours and widths come back from the constructor's
        // attribute reading.
        final Parcelable superState = super.onSaveInstanceState();
        final var state = new GroupBoxState(superState);
        state.placeholderText = getPlaceholderText();
        return state;
    }

    public final void applyBoxAppearance() {
        // Null only during construction; the field is final and is set before the constructor
        // ends.
        if (boxBackground == null) {
            return;
        }
        boxBackground.setShapeAppearanceModel(shapeAppearanceModel);
        // A width of -1 or less, or a stroke colour of 0 (fully transparent), skips setStroke and
        // leaves the drawable's previous stroke in place; the fill is still reset below.
        if (currentStrokeWidth > -1 && currentStrokeColor != 0) {
            boxBackground.setStroke(currentStrokeWidth, currentStrokeColor);
        }
        boxBackground.setFillColor(ColorStateList.valueOf(boxBackgroundColor));
        invalidate();
    }

    public final void updateStrokeState() {
        // The constructor reaches this through setPlaceholderText and setBoxStrokeWidth before
        // boxBackground exists, so those early calls return here without touching colours or
        // widths.
        if (boxBackground == null) {
            return;
        }
        // The drawable state holds the children's states too, so a focused child counts.
        final boolean focused = StateSet.stateSetMatches(new int[]{android.R.attr.state_focused}, getDrawableState());
        final boolean hovered = isHovered();
        final boolean enabled = isEnabled();
        // Colour priority is disabled, then focused, then hovered, then default. A disabled box
        // that still holds a focused child gets the disabled colour and, because the wider stroke
        // needs both focus and enabled, the default width.
        if (!enabled) {
            currentStrokeColor = disabledStrokeColor;
        } else if (focused) {
            currentStrokeColor = focusedStrokeColor;
        } else if (hovered) {
            currentStrokeColor = hoveredStrokeColor;
        } else {
            currentStrokeColor = defaultStrokeColor;
        }
        if ((focused && enabled)) {
            currentStrokeWidth = focusedStrokeWidth;
        } else {
            currentStrokeWidth = defaultStrokeWidth;
        }
        applyBoxAppearance();
    }

    /**
     * Walks the whole subtree, so nested groups are switched too; the view passed in is not itself
     * changed.
     */
    public static void setChildrenEnabled(final ViewGroup view, final boolean isEnabled) {
        final int childCount = view.getChildCount();
        for (var i = 0; i < childCount; i++) {
            final var child = view.getChildAt(i);
            child.setEnabled(isEnabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, isEnabled);
            }
        }
    }

    /**
     * Reruns the stroke update whenever this view's or a child's state changes.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateStrokeState();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Children are switched first, so when super.setEnabled refreshes this view's drawable
        // state, the merged child states already match.
        setChildrenEnabled(this, enabled);
        super.setEnabled(enabled);
    }

    public GroupBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Receives every child added from outside and carries the outline drawable.
     */
    public final FrameLayout boxContainer;
    public final MaterialShapeDrawable boxBackground;
    public final ShapeAppearanceModel shapeAppearanceModel;
    public final MaterialTextView placeholderView;
    public int boxBackgroundColor;
    public int disabledStrokeColor;
    public int focusedStrokeColor;
    public int hoveredStrokeColor;
    public int currentStrokeColor;
    /**
     * Widths are in pixels; currentStrokeColor and currentStrokeWidth hold what updateStrokeState
     * chose last and applyBoxAppearance draws.
     */
    public int focusedStrokeWidth, defaultStrokeWidth, currentStrokeWidth;
    public ColorStateList placeholderTextColor;
    public int defaultStrokeColor;
    public int placeholderTextAppearance;
    public CharSequence placeholderText;

    @SuppressWarnings("all")
    public GroupBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip their own drawing by default; this turns that off.
        setWillNotDraw(false);
        // Together with the container's own flag, focus anywhere in the content reaches this
        // view's drawable state.
        setAddStatesFromChildren(true);

        // Load styles
        var a = ThemeEnforcement.obtainTintedStyledAttributes(context, attrs, R.styleable.attributeIds, defStyleAttr,
                                                              R.style.Widget_AppCompat_AutoCompleteTextView);

        // Set up container views
        boxContainer = new FrameLayout(context);
        boxContainer.setAddStatesFromChildren(true); // take drawable state from children
        // This goes through the addView override, which recognises the just-assigned container and
        // adds it to this view directly; the label is still null at this point.
        addView(boxContainer);

        placeholderView = new MaterialTextView(context);

        // Added after the container, so it draws on top of the outline.
        addView(placeholderView);

        placeholderView.setVisibility(View.VISIBLE);
        setPlaceholderText(a.getText(R.styleable.attributeIds_placeholder_text));
        if (a.hasValue(R.styleable.attributeIds_placeholder_text_color)) {
            setPlaceholderTextColor(a.getColorStateList(R.styleable.attributeIds_placeholder_text_color));
        }
        if (a.hasValue(R.styleable.attributeIds_placeholder_text_appearance)) {
            setPlaceholderTextAppearance(a.getResourceId(R.styleable.attributeIds_placeholder_text_appearance, 0));
        }
        ViewCompat.setAccessibilityLiveRegion(placeholderView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);

        // Stroke widths
        final Resources resources = getResources();
        final var displayMetrics = resources.getDisplayMetrics();
        defaultStrokeWidth = UiUtils.dpToPx(displayMetrics, 1f);
        // The focused width is 2 dp rounded to pixels; for example, a density of 2.75 gives 5.5,
        // which rounds to 6 px. The default width is 1 dp, converted through UiUtils.dpToPx.
        focusedStrokeWidth = Math.round(2 * displayMetrics.density);
        // Records the default width as current; the stroke update this triggers still finds no
        // background.
        setBoxStrokeWidth(currentStrokeWidth = defaultStrokeWidth);

        // Handle the setShapeAppearance for MDC shape theming
        shapeAppearanceModel = ShapeAppearanceModel.builder(context, attrs, defStyleAttr,
                                                            R.style.Widget_AppCompat_AutoCompleteTextView).setAllCorners(0,
                                                                                                                         a.getWrappedTypeArray().getDimension(
                                                                                                                                 R.styleable.attributeIds_shape_appearance,
                                                                                                                                 2))
                                      .build();
        // Starts transparent, so the theme background lookup below always runs during
        // construction.
        boxBackgroundColor = Color.TRANSPARENT;

        disabledStrokeColor = ContextCompat.getColor(context, R.color.mtrl_textinput_disabled_color);
        defaultStrokeColor = ContextCompat.getColor(context, R.color.mtrl_textinput_default_box_stroke_color);
        hoveredStrokeColor = ContextCompat.getColor(context, R.color.mtrl_textinput_hovered_box_stroke_color);
        // The focused colour defaults to the placeholder_text_color attribute, or to transparent
        // without it; a stateful list from the same attribute then replaces all four colours.
        focusedStrokeColor = a.getWrappedTypeArray().getColor(R.styleable.attributeIds_placeholder_text_color, Color.TRANSPARENT);
        final ColorStateList boxStrokeColorStateList = MaterialResources.getColorStateList(context, a,
                                                                                           R.styleable.attributeIds_placeholder_text_color);
        if (boxStrokeColorStateList != null) {
            setBoxStrokeColorStateList(boxStrokeColorStateList);
        }

        placeholderView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Half a line of label text; for example, a 20 px line height gives 10 px of top padding
        // inside the container and 5 px of side padding and margin on the label.
        final int hintMarginTop = placeholderView.getLineHeight() / 2;

        // Set the box background drawable
        boxBackground = new MaterialShapeDrawable(shapeAppearanceModel);
        // The newly created container has no background yet, so it always receives the shape
        // drawable here.
        if (boxContainer.getBackground() == null) {
            ViewCompat.setBackground(boxContainer, boxBackground);
        }

        // Set the default layout margins
        final ViewGroup.LayoutParams params = boxContainer.getLayoutParams();
        // FrameLayout gives added children margin-capable params, so the container is pushed down
        // by half the label's measured height and its outline's top edge lines up with the label's
        // middle.
        if (params instanceof MarginLayoutParams) {
            final MarginLayoutParams marginParams = (MarginLayoutParams) params;
            marginParams.topMargin = placeholderView.getMeasuredHeight() / 2;
        }

        ViewCompat.setPaddingRelative(boxContainer, ViewCompat.getPaddingStart(boxContainer), hintMarginTop, ViewCompat.getPaddingEnd(
                boxContainer), 0);

        if (boxBackgroundColor == Color.TRANSPARENT) {
            final var tv = new TypedValue();
            final var theme = context.getTheme();
            // The label gets the theme's secondary background, either a resource drawable or an
            // inline colour, so it covers the outline behind it; other attribute types leave it
            // without a background.
            if (theme.resolveAttribute(R.attr.backgroundColorSecondary, tv, true)) {
                if (tv.resourceId > 0) {
                    ViewCompat.setBackground(placeholderView, ResourcesCompat.getDrawable(resources, tv.resourceId, theme));
                } else if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                           tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    placeholderView.setBackgroundColor(tv.data);
                }
            }
        }

        // Size and pad the placeholder
        final ViewGroup.LayoutParams textParams = placeholderView.getLayoutParams();

        // The label's params are edited in place, so they take effect at the next layout.
        textParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final int padding = hintMarginTop / 2;
        placeholderView.setPadding(padding, 0, padding, 0);
        if (textParams instanceof MarginLayoutParams) {
            final MarginLayoutParams marginParams = (MarginLayoutParams) textParams;
            marginParams.setMargins(padding, 0, padding, 0);
        }

        // This is the first stroke update with the drawable present, so the outline is drawn from
        // here on.
        updateStrokeState();

        // The starting enabled state is the is_scrollable attribute, true when absent, and is
        // pushed down to the content.
        setEnabled(a.getBoolean(R.styleable.attributeIds_is_scrollable, true));

        a.recycle();

        // Only this wrapper is skipped by accessibility services; its descendants stay reachable.
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        // Only the two internal views are attached to this layout; every other child, including
        // XML children, goes into the container, where the index counts container positions.
        if (this.boxContainer == child || this.placeholderView == child) {
            super.addView(child, index, params);
            return;
        }
        final ViewGroup.LayoutParams existingParams = child.getLayoutParams();
        // The child's own params win over the ones passed in; with neither, the container creates
        // default params.
        final var newParams = existingParams != null ? existingParams : params;
        if (newParams == null) {
            this.boxContainer.addView(child, index);
        } else {
            this.boxContainer.addView(child, index, newParams);
        }
    }

    public MaterialShapeDrawable getBoxBackground() {
        return boxBackground;
    }

    public int getBoxBackgroundColor() {
        return boxBackgroundColor;
    }

    public float getBoxCornerRadiusBottomEnd() {
        return boxBackground == null ? 0 : boxBackground.getBottomLeftCornerResolvedSize();
    }

    public float getBoxCornerRadiusBottomStart() {
        return boxBackground == null ? 0 : boxBackground.getBottomRightCornerResolvedSize();
    }

    public float getBoxCornerRadiusTopEnd() {
        return boxBackground == null ? 0 : boxBackground.getTopRightCornerResolvedSize();
    }

    public float getBoxCornerRadiusTopStart() {
        return boxBackground == null ? 0 : boxBackground.getTopLeftCornerResolvedSize();
    }

    /**
     * The single stroke colour exposed here is the focused colour, the same one setBoxStrokeColor
     * sets.
     */
    @ColorInt
    public int getBoxStrokeColor() {
        return focusedStrokeColor;
    }

    /**
     * Reports the unfocused width.
     */
    public int getBoxStrokeWidth() {
        return defaultStrokeWidth;
    }

    public int getBoxStrokeWidthFocused() {
        return focusedStrokeWidth;
    }

    @Nullable
    public CharSequence getPlaceholderText() {
        return placeholderText;
    }

    @StyleRes
    public int getPlaceholderTextAppearance() {
        return placeholderTextAppearance;
    }

    @Nullable
    public ColorStateList getPlaceholderTextColor() {
        return placeholderTextColor;
    }

    public void setBoxBackgroundColor(@ColorInt final int boxBackgroundColor) {
        // Setting the same colour again skips the redraw.
        if (this.boxBackgroundColor != boxBackgroundColor) {
            this.boxBackgroundColor = boxBackgroundColor;
            applyBoxAppearance();
        }
    }

    public void setBoxBackgroundColorResource(@ColorRes final int boxBackgroundColorId) {
        setBoxBackgroundColor(ContextCompat.getColor(getContext(), boxBackgroundColorId));
    }

    public void setBoxBackgroundColorStateList(@NonNull final ColorStateList boxBackgroundColors) {
        // Only the list's default colour is used; its states are ignored.
        boxBackgroundColor = boxBackgroundColors.getDefaultColor();
        applyBoxAppearance();
    }

    public void setBoxStrokeColor(@ColorInt final int boxStrokeColor) {
        if (focusedStrokeColor != boxStrokeColor) {
            focusedStrokeColor = boxStrokeColor;
            updateStrokeState();
        }
    }

    public void setBoxStrokeColorStateList(@NonNull final ColorStateList boxStrokeColorStateList) {
        if (boxStrokeColorStateList.isStateful()) {
            defaultStrokeColor = boxStrokeColorStateList.getDefaultColor();
            // A state the list does not cover yields -1, which is opaque white (0xFFFFFFFF).
            disabledStrokeColor = boxStrokeColorStateList.getColorForState(new int[]{-android.R.attr.state_enabled}, -1);
            hoveredStrokeColor = boxStrokeColorStateList.getColorForState(new int[]{android.R.attr.state_hovered,
                                                                                    android.R.attr.state_enabled}, -1);
            focusedStrokeColor = boxStrokeColorStateList.getColorForState(new int[]{android.R.attr.state_focused,
                                                                                    android.R.attr.state_enabled}, -1);
        } else if (focusedStrokeColor != boxStrokeColorStateList.getDefaultColor()) {
            // A non-stateful list sets only the focused colour.
            focusedStrokeColor = boxStrokeColorStateList.getDefaultColor();
        }
        // Runs even when nothing changed, so the box is redrawn each time.
        updateStrokeState();
    }

    public void setBoxStrokeWidth(int boxStrokeWidth) {
        defaultStrokeWidth = boxStrokeWidth;
        updateStrokeState();
    }

    public void setBoxStrokeWidthFocused(int boxStrokeWidth) {
        focusedStrokeWidth = boxStrokeWidth;
        updateStrokeState();
    }

    public void setBoxStrokeWidthFocusedResource(
            @DimenRes final int boxStrokeWidthFocusedId
    ) {
        // The resource dimension is converted to whole pixels before being stored.
        setBoxStrokeWidthFocused(getResources().getDimensionPixelSize(boxStrokeWidthFocusedId));
    }

    public void setBoxStrokeWidthResource(
            @DimenRes final int boxStrokeWidthId
    ) {
        setBoxStrokeWidth(getResources().getDimensionPixelSize(boxStrokeWidthId));
    }

    public void setPlaceholderText(@Nullable final CharSequence placeholderText) {
        this.placeholderText = placeholderText;
        if (placeholderView != null) {
            placeholderView.setText(placeholderText);
            // The label is made visible even when the new text is null.
            placeholderView.setVisibility(View.VISIBLE);
        }
        updateStrokeState();
        updateStrokeState();
    }

    public void setPlaceholderTextAppearance(
            @StyleRes final int placeholderTextAppearance
    ) {
        this.placeholderTextAppearance = placeholderTextAppearance;
        if (placeholderView != null) {
            placeholderView.setTextAppearance(placeholderTextAppearance);
        }
    }

    public void setPlaceholderTextColor(@Nullable ColorStateList placeholderTextColor) {
        // Compared by identity; passing null stores null but leaves the label's current colour as
        // it is.
        if (this.placeholderTextColor != placeholderTextColor) {
            this.placeholderTextColor = placeholderTextColor;
            if (placeholderView != null && placeholderTextColor != null) {
                placeholderView.setTextColor(placeholderTextColor);
            }
        }
    }
}
