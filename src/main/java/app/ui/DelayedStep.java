/*
 * Runnable meant to be posted with a delay, whose kind selects one of two jobs on an untyped
 * target; the target must match the kind or the cast throws ClassCastException.
 */
package app.ui;

import android.view.View;

import raltalix.skyrimconsole.Main;

/**
 * Delayed step whose kind picks the job: 11 disarms Main's exit press, 12 shows the held-back
 * dialog button.
 */
public final class DelayedStep implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedStep(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds other than 11 and 12 match no case and do nothing.
        switch (kind) {
            case 11:
                ((Main) target).exitPressed = false;
                // Clearing the flag means a later press counts as the first one again.
                return;
            case 12:
                ((View[]) target)[0].setVisibility(View.VISIBLE);
                return;
        }
    }
}
