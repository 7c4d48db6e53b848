/*
 * Runnable for one step of the number picker, run over and over by Repeater while a button is
 * held; kind 0 subtracts one from the current progress, and any other kind adds one.
 */
package controls;

import raltalix.numberpicker.HorizontalNumberPicker;

/** One repeated step of the picker: kind 0 lowers the value by one, kind 1 raises it. */
public final class PickerStep implements Runnable {
    public final HorizontalNumberPicker picker;
    public final int kind;

    public PickerStep(final HorizontalNumberPicker picker, final int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public void run() {
        picker.setProgress(picker.getProgress() + (kind == 0 ? -1 : 1));
    }
}
