/*
 * A number picker laid out as a row of minus button, text field and plus button, with the two
 * buttons swapped when the layout is right to left. The value lives in progress; setProgress
 * clamps it to minValue and maxValue, tells valueChangeListener and updates the text. Button
 * touches go to two repeaters registered in the shared repeatController, so setEnabled can stop
 * them along with the child views. Typed text is committed on focus loss through
 * handleFocusChange, and setTouchInterceptBlocked keeps ancestors from taking touches.
 */
package raltalix.numberpicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.FragmentTouchListener;
import app.ui.UiUtils;
import raltalix.skyrimconsole.R;

import androidx.appcompat.view.ContextThemeWrapper;

import controls.AutoRepeater;
import controls.ClickListenerAdapter;
import controls.EditorActionListener;
import controls.FocusChangeListener;
import controls.RepeatController;
import controls.Repeater;
import controls.AutoRepeatCallback;
import controls.PickerStep;
import controls.PlusRepeater;
import controls.MinusRepeater;
import controls.ValueChangeListener;

@SuppressLint("ClickableViewAccessibility")
public final class HorizontalNumberPicker extends LinearLayoutCompat {
    /**
     * State arrays that setBackgroundFocused hands to the background drawable when focus is gained
     * or lost.
     */
    public static final int[] FOCUSED_STATE_SET;
    public static final int[] UNFOCUSED_STATE_SET;
    /**
     * Shared by both button repeaters; setEnabled copies the enabled state into it and walks its
     * repeaters list.
     */
    public final RepeatController repeatController = new RepeatController();
    public final AutoRepeater autoRepeater;
    public final AppCompatImageButton plusButton;
    public final AppCompatImageButton minusButton;
    public final EditText editText;
    /**
     * Bounds used by setProgress; setMinValue and setMaxValue only store them, so a progress
     * already outside new bounds stays there until the next setProgress call.
     */
    public int minValue = 1;
    public int maxValue = 1000;
    /**
     * Starts at 1, which the constructor writes into the text field.
     */
    public int progress = 1;
    public final InputMethodManager inputMethodManager;
    /**
     * Read by onInterceptTouchEvent and set through setTouchInterceptBlocked.
     */
    public boolean touchInterceptBlocked = false;
    /**
     * Optional; setProgress calls it with the new value as a string, and only when the clamped
     * value actually changes.
     */
    public ValueChangeListener valueChangeListener = null;

    static {
        FOCUSED_STATE_SET = new int[]{android.R.attr.state_focused};
        UNFOCUSED_STATE_SET = new int[]{0, -android.R.attr.state_focused};
    }

    public HorizontalNumberPicker(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.horizontalNumberPickerStyle);
    }

    public HorizontalNumberPicker(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // The theme wrapper is passed to the superclass, so getContext below returns it and the
        // cast holds.
        super(new ContextThemeWrapper(context, R.style.Base_Theme_HorizontalNumberPicker), attrs, defStyleAttr);
        final ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) getContext();
        final int buttonBgId;
        inputMethodManager = (InputMethodManager) contextThemeWrapper.getSystemService(Context.INPUT_METHOD_SERVICE);
        final Resources.Theme theme = contextThemeWrapper.getTheme();
        setNestedScrollingEnabled(false);
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        final TypedValue buttonBgTypedValue = new TypedValue();
        theme.resolveAttribute(R.attr.horizontalNumberPickerButtonBg, buttonBgTypedValue, true);
        // Uses the resource id when the attribute points at a resource, otherwise the raw data of
        // the resolved value.
        buttonBgId = buttonBgTypedValue.resourceId != 0 ? buttonBgTypedValue.resourceId : buttonBgTypedValue.data;
        plusButton = new AppCompatImageButton(contextThemeWrapper);
        plusButton.setImageResource(R.drawable.ic_plus_white_24dp);
        plusButton.setBackgroundResource(buttonBgId);
        // The text style is picked from the enabled state at construction; later setEnabled calls
        // change the field's enabled flag but not this theme.
        editText = new EditText(new ContextThemeWrapper(contextThemeWrapper, isEnabled() ? R.style.Base_Theme_HorizontalNumberPicker_Text : R.style.Base_Theme_HorizontalNumberPicker_Text_Disabled), null, 0);
        editText.setLines(1);
        editText.setEms(4);
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.setClickable(true);
        editText.setLongClickable(false);
        minusButton = new AppCompatImageButton(contextThemeWrapper);
        minusButton.setImageResource(R.drawable.ic_minus_white_24dp);
        minusButton.setBackgroundResource(buttonBgId);
        final DisplayMetrics displayMetrics = contextThemeWrapper.getResources().getDisplayMetrics();
        autoRepeater = new AutoRepeater(this, UiUtils.dpToPx(displayMetrics, 200.0F), new AutoRepeatCallback(this, 0));
        // The field has zero base width and weight 1, while each button wraps its content with
        // weight 0.1, so spare width is split 1 : 0.1 : 0.1; with 120 px spare the field gets 100
        // px and each button 10 px.
        final LinearLayout.LayoutParams editTextParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        final LinearLayout.LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editTextParams.weight = 1.0f;
        buttonParams.weight = 0.1f;
        // One listener instance serves both buttons.
        final ClickListenerAdapter clickListener = new ClickListenerAdapter(this, 0);
        minusButton.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);
        final Activity activity = UiUtils.getActivity(getContext());
        final Resources resources = getResources();
        final boolean isRtl = UiUtils.isRtl(this, activity.getWindow(), resources);
        // With isRtl true the children end up as plus, text, minus; otherwise as minus, text,
        // plus.
        addView(isRtl ? plusButton : minusButton, buttonParams);
        addView(editText, editTextParams);
        addView(isRtl ? minusButton : plusButton, buttonParams);
        editText.setText(String.valueOf(progress));
        editText.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        editText.setOnEditorActionListener(new EditorActionListener(this));
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(contextThemeWrapper);
        final int touchSlop = viewConfiguration.getScaledTouchSlop();
        // Both repeaters get the system touch slop; only the plus repeater has its interval set,
        // to 300 ms, while the minus one keeps its own default.
        final Repeater minusRepeater = new MinusRepeater(touchSlop);
        final PlusRepeater plusRepeater = new PlusRepeater(touchSlop);
        minusRepeater.autoStart = true;
        plusRepeater.autoStart = true;
        plusRepeater.intervalMillis = 300;
        minusRepeater.listener = new PickerStep(this, 0);
        plusRepeater.listener = new PickerStep(this, 1);
        // Holding a button repeats its step.
        minusButton.setOnTouchListener(minusRepeater);
        plusButton.setOnTouchListener(plusRepeater);
        // Registering both repeaters in the controller lets setEnabled reach and cancel them.
        minusRepeater.repeatController = repeatController;
        repeatController.repeaters.add(minusRepeater);
        plusRepeater.repeatController = repeatController;
        repeatController.repeaters.add(plusRepeater);
        // Pushes the current enabled state to the repeaters and children once they all exist.
        setEnabled(isEnabled());
        editText.setOnTouchListener(new FragmentTouchListener(this, 0));
    }

    /**
     * Applies the focus state to the background and, when focus is lost,
     * takes the typed value as progress or restores the current progress.
     */
    public static void handleFocusChange(final HorizontalNumberPicker picker, final boolean hasFocus) {
        picker.setBackgroundFocused(hasFocus);
        if (!hasFocus) {
            final EditText editText = picker.editText;
            try {
                final CharSequence text = editText.getText();
                // Blank text skips parsing and leaves progress as it was; otherwise the parsed
                // number is clamped, so "5000" with maxValue 1000 gives 1000.
                if (!UiUtils.isBlank(text)) {
                    picker.setProgress(Integer.parseInt(text.toString()));
                }
            } catch (Exception e) {
                // not a valid number, fall back to the current progress
            }
            // The field then shows the current progress: the clamped value, or the last one for
            // blank text or text that does not parse, such as non-digits or a value beyond int range.
            editText.setText(String.valueOf(picker.progress));
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Safely set the new progress
     *
     * @param progress the new progress value
     */
    public void setProgress(final int progress) {
        // With bounds 1 and 1000, 0 becomes 1 and 1500 becomes 1000; if minValue exceeds maxValue
        // the result is always minValue, since the lower bound is applied last.
        final int newValue = Math.max(Math.min(progress, maxValue), minValue);
        // An unchanged value neither notifies the listener nor touches the text.
        if (newValue != this.progress) {
            this.progress = newValue;
            final String newValueStr = String.valueOf(this.progress);
            if (valueChangeListener != null) {
                valueChangeListener.onValueChanged(newValueStr);
            }
            // Rewrites the field only when it shows something else, so text that already matches
            // is left as it is.
            if (!editText.getText().toString().equals(newValueStr)) {
                editText.setText(newValueStr);
            }
        }
    }

    /***
     * Passes the enabled state on to the repeaters and the child views
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        repeatController.enabled = enabled;
        for (Repeater repeater : repeatController.repeaters) {
            // Only repeaters whose flag differs are updated, and disabling one also cancels it.
            if (repeater.enabled != enabled) {
                repeater.enabled = enabled;
                if (!enabled) {
                    repeater.cancel();
                }
            }
        }
        editText.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
    }

    private void setBackgroundFocused(boolean focused) {
        Drawable background = getBackground();
        // Without a background the focus change has no visible effect.
        if (background != null) {
            background.setState(focused ? FOCUSED_STATE_SET : UNFOCUSED_STATE_SET);
        }
    }

    /**
     * These key handlers only log the event and then defer to the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("SAMPLEDEV_APP", "hnp::onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.d("SAMPLEDEV_APP", "hnp::onKeyLongPress");
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        Log.d("SAMPLEDEV_APP", "hnp::onKeyMultiple");
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        Log.d("SAMPLEDEV_APP", "hnp::onKeyPreIme");
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public final boolean onKeyShortcut(int keyCode, KeyEvent event) {
        Log.d("SAMPLEDEV_APP", "hnp::onKeyShortcut");
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("SAMPLEDEV_APP", "hnp::onKeyUp");
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stores the flag, then asks this view and every ancestor up the parent chain not to intercept
     * touches while blocked. It also turns nested scrolling off on each ancestor that is a View,
     * and turns both back on when unblocked.
     */
    public final void setTouchInterceptBlocked(boolean blocked) {
        touchInterceptBlocked = blocked;
        requestDisallowInterceptTouchEvent(blocked);
        requestDisallowInterceptTouchEvent(blocked);
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(blocked);
            if (parent instanceof View) {
                ((View) parent).setNestedScrollingEnabled(!blocked);
            } else if (parent instanceof NestedScrollView) {
                ((NestedScrollView) parent).setNestedScrollingEnabled(!blocked);
            } else if (parent instanceof RecyclerView) {
                ((RecyclerView) parent).setNestedScrollingEnabled(!blocked);
            }
            parent = parent.getParent();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // While blocked this returns true, so the picker takes over the gesture and its children
        // stop receiving its events; otherwise the default decision applies.
        return touchInterceptBlocked || super.onInterceptTouchEvent(ev);
    }

    public void setMaxValue(final int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(final int minValue) {
        this.minValue = minValue;
    }
}
