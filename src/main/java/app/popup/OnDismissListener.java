/*
 * A single-method callback with no arguments or result, so it can be given as a lambda.
 */
package app.popup;

/** Told when a tip (TipHelper) is dismissed. */
public interface OnDismissListener {
    void onDismiss();
}
