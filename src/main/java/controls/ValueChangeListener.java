/*
 * Callback that receives each new picker value as a String.
 */
package controls;

/** Told each time the picker's value changes. */
public interface ValueChangeListener {
    void onValueChanged(String value);
}
