/*
 * Touch listener that keeps running a PickerStep while a view is held. onTouch schedules the first
 * run, run reschedules itself, and cancel removes the pending callback. view is set on press and
 * cleared by cancel.
 */
package controls;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Repeats its listener's step while the view it is set on is held: first after the long-press
 * delay, then every intervalMillis. A finger that moves past touchSlop before that stops it.
 */
public class Repeater implements View.OnTouchListener, Runnable {
    public final int touchSlop;
    /**
     * Defaults to false, so no press starts a repeat until this is set.
     */
    public boolean autoStart;
    public boolean enabled = true;
    /**
     * Delay between repeats after the first one; 100 gives about ten steps per second.
     */
    public int intervalMillis = 100;
    public PickerStep listener;
    public RepeatController repeatController;
    public View view;
    /**
     * Where the finger went down; later moves are measured from this point.
     */
    public float downX, downY;
    /**
     * Set by the first run; it decides whether movement can still cancel and whether the release
     * is turned into a cancel.
     */
    public boolean repeated;

    public Repeater(final int touchSlop) {
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any repeat left over from an earlier gesture before a new one starts.
                cancel();
                repeated = false;
                // repeatController must be set by now, or this throws once enabled and autoStart
                // are both true.
                if (enabled && autoStart && repeatController.enabled) {
                    view = v;
                    downX = event.getX();
                    downY = event.getY();
                    v.postDelayed(this, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once repeating has begun, movement no longer stops it. Before that, a distance
                // past touchSlop cancels: 3 px across and 4 px down is 5 px, which exceeds a
                // touchSlop of 4.
                if (!repeated && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) cancel();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                // After a repeat the release must not count as one more click.
                if (repeated) event.setAction(MotionEvent.ACTION_CANCEL);
                break;
        }
        // Never consumes the event, so the view's own press and click handling still runs.
        return false;
    }

    @Override
    public void run() {
        repeated = true;
        // Keeps a scrolling parent (the bottom sheet) from taking the held gesture.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        listener.run();
        // Reschedules itself, so the chain only ends through cancel.
        view.postDelayed(this, intervalMillis);
    }

    public void cancel() {
        if (view != null) view.removeCallbacks(this);
        view = null;
    }
}
