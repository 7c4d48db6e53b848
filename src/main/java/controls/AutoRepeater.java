/*
 * Its constructor stores none of its three arguments, so an instance holds no state.
 */
package controls;

/** Kept by the picker (autoRepeater); nothing in the app calls into it. */
public final class AutoRepeater {
    public AutoRepeater(final Object owner, final int distancePx, final AutoRepeatCallback callback) {
    }
}
