/*
 * Repeater subtype for the minus button; it only passes touchSlop up.
 */
package controls;

/** The minus button's repeater. */
public final class MinusRepeater extends Repeater {
    public MinusRepeater(final int touchSlop) {
        super(touchSlop);
    }
}
