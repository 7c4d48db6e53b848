package controls;

/** The plus button's repeater. */
public final class DialogShowListener extends Repeater {
    public DialogShowListener(final int touchSlop) {
        super(touchSlop);
    }
}
