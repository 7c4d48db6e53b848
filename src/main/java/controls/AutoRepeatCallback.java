/*
 * Its constructor keeps neither argument, so an instance carries no state.
 */
package controls;

/** The callback handed to the picker's AutoRepeater; nothing calls it. */
public final class AutoRepeatCallback {
    public AutoRepeatCallback(final Object owner, final int kind) {
    }
}
