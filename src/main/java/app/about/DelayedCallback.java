/*
 * Runnable that cancels its own pending posts on the sheet's close button, then shows the sheet's
 * error state with the stored flag.
 */
package app.about;

public final class DelayedCallback implements Runnable {

    public final ProductPickerSheet target;
    public final boolean flag;

    public DelayedCallback(ProductPickerSheet target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        ProductPickerSheet t = target;
        // Removing this callback first drops any other queued copies, so the error state is
        // applied once.
        t.closeButton.removeCallbacks(this);
        t.showErrorState(flag);
    }
}
