/*
 * Static helpers for the app's screens: dialogs that confirm deletion, create or edit an item, and
 * show credits, plus bottom sheet styling, ad loading and small conversions. The edit and confirm
 * dialogs hand their button work to listener classes that receive the dialog, the item and the
 * ConsoleFragment. Ad objects are not kept here but in AppManager's fields, so every activity that
 * calls setupAds shares the same interstitial and rewarded instances. styleBottomSheet can also
 * register a DialogShowListener built from the same arguments, so styling can run again once the
 * dialog is shown.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.about.InfoAdapter;
import app.callbacks.ConsoleFragment;
import app.model.AppManager;
import app.model.Item;

import raltalix.skyrimconsole.R;
import raltalix.skyrimconsole.SkyrimApp;

import fenledex.lib.ads.AdsManager;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Abstract so it cannot be instantiated; every member is static.
 */
public abstract class UiUtils {
    /**
     * One listener instance shared by every caller that needs it, created when the class loads.
     */
    public static final AdPromptClickListener adPromptListener = new AdPromptClickListener();
    /**
     * Not assigned anywhere in this class, so it stays null until some caller stores a manager in
     * it.
     */
    public static ClipboardManager clipboardManager;

    /**
     * The title is the delete string, then a space and the item's title, or the delete string
     * alone when item is null; OK hands the item, the fragment and the outer dialog to
     * CustomCommandDeleteListener, while Cancel only dismisses.
     */
    public static void showConfirmDialog(Context context, final Item item, final ConsoleFragment consoleFragment, final AlertDialog dialog) {
        new MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_AlertDialog)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new CustomCommandDeleteListener(context, item, consoleFragment, dialog))
                .setTitle(context.getString(R.string.delete) + (item == null ? "" : " " + item.title))
                .show();
    }

    public static int dpToPx(DisplayMetrics metrics, float dp) {
        // Rounds to the nearest pixel: 16dp at density 2.75 gives 44px.
        return Math.round(dp * metrics.density);
    }

    public static Spanned fromHtml(String s) {
        // Null in gives null out; API 24 and later use the flags overload with 0, the legacy mode,
        // and older versions use the single-argument call.
        if (s == null) return null;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(s, 0)
                : Html.fromHtml(s);
    }

    public static boolean isBlank(CharSequence charSequence) {
        // Null or empty counts as blank; otherwise the text is trimmed, so "   " is blank and " a
        // " is not.
        if (charSequence == null || charSequence.equals("") || charSequence.length() < 1) {
            return true;
        }
        String str = charSequence.toString().trim();
        return "".equals(str) || str.isEmpty();
    }

    public static boolean isRtl(View view, Window window, Resources resources) {
        // True if any of the three sources reports RTL; every argument must be non-null.
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ||
                window.getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ||
                resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Tears down the ads when forced or ad-free, then, unless ad-free, makes sure both ad
     * instances exist, reattaches the app-wide listeners and starts loading.
     */
    public static void setupAds(Activity activity, boolean forceLoad) {
        final AppManager appManager = AppManager.getInstance(activity);
        final boolean adFree = appManager.isAdFree();
        MaxInterstitialAd interstitial = appManager.interstitialAd;
        MaxRewardedInterstitialAd rewarded = appManager.rewardedAd;
        // destroy any previous ads and reset
        if (forceLoad || adFree) {
            // Listeners are cleared before destroy so a destroyed ad cannot call back into the
            // app.
            if (rewarded != null) {
                rewarded.setListener(null);
                rewarded.destroy();
            }
            if (interstitial != null) {
                interstitial.setListener(null);
                interstitial.destroy();
            }
            // The locals are nulled too, so the checks below build fresh instances after a forced
            // reload.
            appManager.rewardedAd = rewarded = null;
            appManager.interstitialAd = interstitial = null;
        }
        // Ad-free users end here with no ad objects left in AppManager.
        if (adFree) return;
        final AppLovinSdk sdk = AdsManager.getInstance(activity).appLovinSdk;
        // Without a force, an existing instance is reused rather than replaced.
        if (rewarded == null) { // only create single instance
            appManager.rewardedAd = rewarded = new MaxRewardedInterstitialAd("YOUR_REWARDED_AD_UNIT_ID", sdk, activity);
        }
        if (interstitial == null) { // only create single instance
            appManager.interstitialAd = interstitial = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", sdk, activity);
        }
        // Listeners are set on every call, including for reused instances.
        interstitial.setListener(SkyrimApp.interstitialListener);
        rewarded.setListener(SkyrimApp.rewardedAdListener);
        // A new instance is never ready, so it always loads; a ready one reloads only when forced.
        if (!rewarded.isReady() || forceLoad) rewarded.loadAd();
        if (!interstitial.isReady() || forceLoad) interstitial.loadAd();
    }

    /**
     * settings bits: 1 draggable, 2 fit to contents, 4 a 16dp expanded offset, 8 ignore the bottom
     * gesture inset, 0x10 start expanded. mask bits round corners: 8 top-left, 4 top-right, 2
     * bottom-left, 1 bottom-right. A null filled keeps the fill color unset, true uses the theme
     * color and false uses transparent.
     */
    public static void styleBottomSheet(final DialogInterface dialogInterface, final boolean setOnShowListener, final Boolean filled, final int settings, final int mask) {
        // The listener is registered before the bottom-sheet check, so a plain Dialog still gets
        // it.
        if (setOnShowListener && dialogInterface instanceof Dialog) {
            ((Dialog) dialogInterface).setOnShowListener(new DialogShowListener(filled, settings, mask));
        }
        final DialogInterface dialog = (dialogInterface instanceof BottomSheetDialogFragment) ? ((BottomSheetDialogFragment) dialogInterface).getDialog() : dialogInterface;
        // Any other dialog type stops here, with only the listener applied.
        if (!(dialog instanceof BottomSheetDialog)) return;
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        final BottomSheetBehavior<FrameLayout> behavior = bottomSheetDialog.getBehavior();
        // If the sheet view is not found, the background is left alone, but the behavior flags
        // below still apply.
        final View sheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        final Context context = bottomSheetDialog.getContext();
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final boolean isDraggable = ((settings & 1) != 0);
        final boolean isFitToContent = ((settings & 2) != 0);
        final boolean applyOffset = ((settings & 4) != 0);
        final boolean isGestureInsetBottomIgnored = ((settings & 8) != 0);
        final boolean isExpandedOnStart = ((settings & 0x10) != 0);
        if (sheet != null) {
            // Default corner of 12dp, for example 36px at density 3.
            float corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, displayMetrics);
            final Resources.Theme theme = context.getTheme();
            final TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(R.attr.backgroundColor, typedValue, true);
            int defaultColor;
            // The backgroundColor attribute can resolve to a color literal or to a drawable
            // resource; for a drawable, the color is taken from a MaterialShapeDrawable's fill,
            // then from a ColorDrawable, and otherwise is transparent.
            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                defaultColor = typedValue.data;
            } else {
                final Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), typedValue.resourceId, context.getTheme());
                ColorStateList colorStateList;
                if (drawable instanceof MaterialShapeDrawable) {
                    colorStateList = ((MaterialShapeDrawable) drawable).getFillColor();
                } else {
                    colorStateList = null;
                }
                if (colorStateList != null) {
                    defaultColor = colorStateList.getDefaultColor();
                } else if (drawable instanceof ColorDrawable) {
                    defaultColor = ((ColorDrawable) drawable).getColor();
                } else {
                    defaultColor = Color.TRANSPARENT;
                }
            }
            // Transparent, pure white and pure black are swapped for the default card background
            // of a themed MaterialCardView.
            if (defaultColor == Color.TRANSPARENT || defaultColor == Color.WHITE || defaultColor == Color.BLACK) {
                final MaterialCardView materialCardView = new MaterialCardView(new ContextThemeWrapper(context, R.style.Widget_MaterialComponents_Button));
                defaultColor = materialCardView.getCardBackgroundColor().getDefaultColor();
            }
            Drawable sheetBackground = sheet.getBackground();
            // If only one top corner of the current background is rounded, its size is kept:
            // top-left 0 and top-right 28px gives 28px. Because of the int casts, sizes below 1px
            // count as zero.
            if (sheetBackground instanceof MaterialShapeDrawable) {
                final MaterialShapeDrawable materialShapeDrawable = ((MaterialShapeDrawable) sheetBackground);
                final float startCorner = materialShapeDrawable.getTopLeftCornerResolvedSize();
                final float endCorner = materialShapeDrawable.getTopRightCornerResolvedSize();
                // take over the existing top corner size when only one of them is set
                if ((int) startCorner == 0 && (int) endCorner != 0) corner = endCorner;
                else if ((int) endCorner == 0 && (int) startCorner != 0) corner = startCorner;
            }
            final ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
            // lets set style start
            if (mask == 0b1111) {
                builder.setAllCorners(CornerFamily.ROUNDED, corner);
            }
            if ((mask & 0b1000) != 0) builder.setTopLeftCorner(CornerFamily.ROUNDED, corner);
            if ((mask & 0b100) != 0) builder.setTopRightCorner(CornerFamily.ROUNDED, corner);
            if ((mask & 0b10) != 0) builder.setBottomLeftCorner(CornerFamily.ROUNDED, corner);
            if ((mask & 0b1) != 0) builder.setBottomRightCorner(CornerFamily.ROUNDED, corner);
            // lets set style end
            final MaterialShapeDrawable drawable = new MaterialShapeDrawable(builder.build());
            // Forces the compat shadow to draw wherever the drawable needs one.
            if (drawable.requiresCompatShadow()) drawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
            drawable.setElevation(8F);
            drawable.setShadowVerticalOffset(16);
            if (filled != null) drawable.setFillColor(ColorStateList.valueOf(filled ? defaultColor : Color.TRANSPARENT));
            drawable.setShadowEnabled(true);
            sheet.setBackground(drawable);
        }
        // With bit 4 set, density 2 gives a 32px offset; otherwise the sheet expands to the top.
        final int offset = (applyOffset ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics)) : 0);
        behavior.setDraggable(isDraggable);
        behavior.setFitToContents(isFitToContent);
        behavior.setExpandedOffset(offset);
        behavior.setGestureInsetBottomIgnored(isGestureInsetBottomIgnored);
        if (isExpandedOnStart) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Create mode hides the save-as-new checkbox and has no Delete button. Edit mode fills the
     * fields from the item and adds Delete.
     */
    public static void showEditDialog(final Context context, final int title, final Item item, final ConsoleFragment consoleFragment) {
        // A null item always means create mode, so the edit branch can read the item's fields
        // without a null check.
        final boolean createMode = (title == R.string.create_product || item == null);
        final LinearLayoutCompat layout = (LinearLayoutCompat) View.inflate(context, R.layout.layout_create_product, null);
        final MaterialCheckBox saveAsNew = layout.findViewById(R.id.cb_save);
        // The field order is fixed: index 0 holds the title, 1 the subtitle and 2 the message, and
        // CommandDialogShowListener receives the same array.
        final TextInputEditText[] fields = new TextInputEditText[]{layout.findViewById(R.id.product_id), layout.findViewById(R.id.token), layout.findViewById(R.id.payload)};
        // These flags go to the listener so it can skip fields that the layout lacks.
        final boolean hasCommand = (fields[0] != null), hasName = (fields[1] != null), hasDescr = (fields[2] != null);
        if (createMode) {
            if (saveAsNew != null) saveAsNew.setVisibility(View.GONE);
        } else {
            // Fields are prefilled only when all three are present.
            if (hasCommand && hasName && hasDescr) {
                fields[0].setText(item.title);
                fields[1].setText(item.subtitle);
                fields[2].setText(item.message);
                // Puts the cursor after the existing title.
                fields[0].setSelection(fields[0].length());
                fields[0].requestFocus();
            }
        }
        // The buttons get null listeners here; CommandDialogShowListener receives everything it
        // needs and is set before show(), since the dialog's buttons only exist once it is shown.
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_AlertDialog)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .setTitle(title)
                .setView(layout);
        if (!createMode) builder.setNeutralButton(R.string.delete, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new CommandDialogShowListener(dialog, context, item, consoleFragment, hasCommand, hasName, hasDescr, fields, createMode, saveAsNew));
        dialog.show();
    }

    public static void showCreditsDialog(Context context, boolean alwaysShow) {
        final SharedPreferences prefs = AppManager.getInstance(context).getPreferences();
        // Unless forced, the dialog is skipped once the credits_shown preference is true; nothing
        // in this method sets that flag.
        if (!alwaysShow && prefs.getBoolean("credits_shown", false)) return;
        final InfoAdapter adapter = new InfoAdapter(context);
        // Records how many contributor entries exist each time the dialog is built.
        prefs.edit().putInt("last_credits_count", context.getResources().getStringArray(R.array.contributors_iine).length).apply();
        final View root = View.inflate(context, R.layout.layout_credits, null);
        final RecyclerView recyclerView = root.findViewById(R.id.r_contributors);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new DividerDecoration(context));
            recyclerView.setAdapter(adapter);
        }
        // Can be cancelled only when opened on purpose, so a first-time viewer has to use the
        // button.
        final AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_OptionDialog)
                .setCancelable(alwaysShow)
                .setNeutralButton(R.string.ok, null)
                .setView(root)
                .show();
        // Climbs three levels from the inflated root into the shown dialog's view tree and takes
        // its last child as the button bar; this needs show() to have run first.
        final ViewGroup parent = (ViewGroup) root.getParent().getParent().getParent();
        final View bottomNav = parent.getChildAt(parent.getChildCount() - 1);
        final View headerRoot = ((ViewGroup)root).getChildAt(0);
        bottomNav.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headerRoot.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (recyclerView != null) {
            final ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // The list height is its measured height minus the header and button bar, then divided
            // by 1.27: 1000 - 100 - 150 = 750, and 750 / 1.27 rounds to 591.
            layoutParams.height = recyclerView.getMeasuredHeight() - headerRoot.getMeasuredHeight() - bottomNav.getMeasuredHeight();
            layoutParams.height = Math.round(layoutParams.height / 1.27F);
            recyclerView.setLayoutParams(layoutParams);
        }
        // On a first showing, the OK button stays hidden and CreditsButtonReveal brings it back
        // after 4000 ms, with the preferences passed along.
        if (!alwaysShow) {
            final View okButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            okButton.setVisibility(View.GONE);
            okButton.postDelayed(new CreditsButtonReveal(dialog, okButton, prefs, 1), 4000);
        }
    }

    public static float distance(PointF a, PointF b) {
        // Euclidean distance: (0,0) to (3,4) gives 5.
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /**
     * Lets the window draw the system bars, so their colours can change while the drawer slides.
     */
    public static void applyWindowSettings(Activity activity, boolean drawBars) {
        final Window window = activity.getWindow();
        // Translucent status is always cleared; drawing the bar backgrounds is turned on only when
        // drawBars is true and is never turned off here.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (drawBars) window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    // Returns the context activity; may return null
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found. A context that is not a
        // wrapper, or one whose chain ends at a base context without an Activity, such as the
        // application's, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
