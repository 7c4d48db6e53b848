/*
 * Repeater subtype for the plus button; it only passes touchSlop up.
 */
package controls;

/** The plus button's repeater. */
public final class PlusRepeater extends Repeater {
    public PlusRepeater(final int touchSlop) {
        super(touchSlop);
    }
}
