/*
 * Wraps the content of a DrawerLayout in a card. While a drawer slides open, it shrinks, shifts,
 * rounds and lifts that card and fades the status bar. The layout registers itself as its own
 * drawer listener while attached. onDrawerSlide does all the drawing from the slide offset, and
 * onConfigurationChanged reruns it for the drawer's current state. Navigation views skip the
 * wrapping so they keep working as drawers.
 */
package raltalix.skyrimconsole.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.ui.UiUtils;
import raltalix.skyrimconsole.R;

import tasks.DrawerPostRunnable;

public final class RemixDrawerLayout extends DrawerLayout implements DrawerLayout.DrawerListener {
    /**
     * Used as the scrim colour, so the area beside the open drawer is not dimmed.
     */
    public static final int DEFAULT_SCRIM_ALPHA = 0;
    public View drawerView;
    /**
     * Captured once from the activity window; onDrawerSlide rewrites its alpha as the drawer
     * opens.
     */
    public int statusBarColor;
    public FrameLayout container;
    /**
     * Copy of the drawer child's original shape, kept so that only its top corners change; it is
     * reset on configuration change and on detach.
     */
    public ShapeAppearanceModel.Builder shapeBuilder;

    public RemixDrawerLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        super.setDrawerElevation(getDrawerElevation());
        super.setScrimColor(DEFAULT_SCRIM_ALPHA);
        // The layout editor has no activity to read a window from.
        if (!isInEditMode()) {
            statusBarColor = UiUtils.getActivity(getContext()).getWindow().getStatusBarColor();
        }
        container = new FrameLayout(context);
        container.setPadding(0, 0, 0, 0);
        // The container holds the wrapped content cards, and onDrawerSlide animates its child at
        // index 0.
        super.addView(container);
        setStatusBarBackground(null);
        setSystemUiVisibility(0);
    }

    @Override
    public void addView(@NonNull final View child) {
        // Navigation views go straight to the layout so they still act as drawers. Everything else
        // gets a flat card (radius 0, elevation 0) that onDrawerSlide later rounds and lifts. Only
        // the first wrapped child is animated.
        if (child instanceof NavigationView) {
            super.addView(child);
        } else {
            final MaterialCardView cardView = new MaterialCardView(getContext());
            cardView.addView(child);
            cardView.setRadius(0f);
            cardView.setCardElevation(0f);
            cardView.setClipChildren(true);
            cardView.setPreventCornerOverlap(false);
            container.addView(cardView);
        }
    }

    @Override
    public void addView(@NonNull final View child, final ViewGroup.LayoutParams layoutParams) {
        // Layout inflation adds children through this overload. Setting the params first and then
        // delegating means these children are wrapped too, with the params on the child inside the
        // card.
        child.setLayoutParams(layoutParams);
        addView(child);
    }

    @Override
    public void onDrawerSlide(@NonNull final View drawerView, float slideOffset) {
        if (this.drawerView != drawerView) {
            this.drawerView = drawerView;
        }
        // A NaN offset is treated as closed.
        if (Float.isNaN(slideOffset)) {
            slideOffset = 0f;
        }

        final Window window = UiUtils.getActivity(getContext()).getWindow();
        boolean drawerLight;
        final Drawable background = drawerView.getBackground();
        // The status bar, window background and icon colour change only for a plain colour
        // background or a filled shape background.
        if (background instanceof ColorDrawable ||
                (background instanceof MaterialShapeDrawable && ((MaterialShapeDrawable) background).getFillColor() != null)) {
            // Alpha falls from 255 when closed to 0 when open; at offset 0.5 it is (int) 127.5 =
            // 127.
            window.setStatusBarColor(ColorUtils.setAlphaComponent(statusBarColor, (int) (255 - 255 * slideOffset)));
            int color = Color.TRANSPARENT;
            if (background instanceof ColorDrawable) {
                color = ((ColorDrawable) background).getColor();
            } else {
                final ColorStateList colorStateList = ((MaterialShapeDrawable) background).getFillColor();
                if (colorStateList != null) {
                    color = colorStateList.getDefaultColor();
                }
            }
            window.getDecorView().setBackgroundColor(color);
            // The window background is already set by the time a translucent colour throws.
            if (Color.alpha(color) != 255) {
                throw new IllegalArgumentException("background can not be translucent: #" + Integer.toHexString(color));
            }
            // contrast ratio of white against the drawer colour
            final double whiteLuminance = ColorUtils.calculateLuminance(Color.alpha(Color.WHITE) < 255 ? ColorUtils.compositeColors(Color.WHITE, color) : Color.WHITE) + 0.05;
            final double colorLuminance = ColorUtils.calculateLuminance(color) + 0.05;
            // Below a 3:1 ratio the drawer counts as light: white gives 1.05 / 1.05 = 1, while
            // black gives 1.05 / 0.05 = 21.
            drawerLight = Math.max(whiteLuminance, colorLuminance) / Math.min(whiteLuminance, colorLuminance) < 3.0;
            int flags = 0;
            // Dark status-bar icons are requested only past 40% open; otherwise every flag is
            // cleared.
            if (drawerLight && slideOffset > 0.4) {
                flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            setSystemUiVisibility(flags);
        }

        final View drawerChild = container.findViewById(R.id.drawer_packages_nav_host_fragment);
        // Container child 0 is the first wrapped card, so content must be added before any slide.
        final CardView cardView = (CardView) container.getChildAt(0);
        final boolean isRtl = UiUtils.isRtl(this, window, getResources());

        // Scale runs from 1 when closed to 0.8 when open, for example 0.9 at offset 0.5.
        final float scale = 1f - slideOffset + 0.8f * slideOffset;
        // The 0.2 floor maps to radius 0 below, and fully open gives 35.
        final float roundness = Math.max(0.2f, 35f * slideOffset);

        final int drawerWidth = drawerView.getWidth();

        cardView.setScaleY(scale);
        cardView.setScaleX(scale);

        // For a drawer 300 wide at offset 1, this is 300 - 300 / 15 / 0.8 = 275, so the card moves
        // 275 right, or 275 left in RTL.
        final float xOffset = drawerWidth - drawerWidth / 15f / scale;
        final float newX = xOffset * (isRtl ? -slideOffset : slideOffset);
        cardView.setX(newX);

        cardView.setRadius(roundness <= 0.2f ? 0 : roundness);
        cardView.setCardElevation(15f * slideOffset);

        final Drawable drawerChildBackground = drawerChild == null ? null : drawerChild.getBackground();
        // Only a MaterialShapeDrawable background on the nav host view gets the rounded top
        // corners; its other corners keep the cached original sizes.
        if (drawerChildBackground instanceof MaterialShapeDrawable) {
            final MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) drawerChildBackground;
            if (shapeBuilder == null) {
                shapeBuilder = materialShapeDrawable.getShapeAppearanceModel().toBuilder();
            }
            materialShapeDrawable.setShapeAppearanceModel(shapeBuilder
                    .setTopLeftCornerSize(roundness).setTopRightCornerSize(roundness)
                    .build());
        }
    }

    /**
     * Required by DrawerListener; all the work happens in onDrawerSlide.
     */
    @Override
    public void onDrawerOpened(@NonNull final View drawerView) {
    }

    @Override
    public void onDrawerClosed(@NonNull final View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(final int newState) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a reattached layout listens only once.
        addDrawerListener(this);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The cached shape is dropped so it is rebuilt from the current model, and then the last
        // drawer is redrawn fully open or fully closed.
        shapeBuilder = null;
        if (drawerView != null) {
            onDrawerSlide(drawerView, isDrawerOpen(drawerView) ? 1f : 0f);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        removeDrawerListener(this);
        shapeBuilder = null;
        this.drawerView = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void openDrawer(@NonNull final View v) {
        super.openDrawer(v);
        // Posted, so the runnable runs on the UI thread after this call returns.
        post(new DrawerPostRunnable(this, v, 2));
    }
}
