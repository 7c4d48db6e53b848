package controls;

/** The minus button's repeater. */
public final class Helper extends Repeater {
    public Helper(final int touchSlop) {
        super(touchSlop);
    }
}
