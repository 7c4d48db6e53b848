/*
 * Copies the checked state of four check boxes into a shared boolean array, and lets the parent
 * box disable the child box.
 */
package app.about;

import android.widget.CompoundButton;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    public final MaterialCheckBox parentCheckBox;
    public final MaterialCheckBox childCheckBox;
    /**
     * This is the caller's array, written in place, so it needs at least four slots: index 1 for
     * the parent, 0 for the child, and 2 and 3 for the other boxes.
     */
    public final boolean[] checkedStates;
    public final MaterialCheckBox checkBoxThree;
    public final MaterialCheckBox checkBoxFour;

    public CheckBoxListener(final MaterialCheckBox parentCheckBox, final MaterialCheckBox childCheckBox, final boolean[] checkedStates, final MaterialCheckBox checkBoxThree, final MaterialCheckBox checkBoxFour) {
        this.parentCheckBox = parentCheckBox;
        this.childCheckBox = childCheckBox;
        this.checkedStates = checkedStates;
        this.checkBoxThree = checkBoxThree;
        this.checkBoxFour = checkBoxFour;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (buttonView == parentCheckBox) {
            // Checking the parent disables the child but leaves the child's checked state and
            // checkedStates[0] unchanged.
            childCheckBox.setEnabled(!isChecked);
            checkedStates[1] = isChecked;
        } else if (buttonView == childCheckBox) {
            checkedStates[0] = isChecked;
        } else if (buttonView == checkBoxThree) {
            checkedStates[2] = isChecked;
        } else if (buttonView == checkBoxFour) {
            checkedStates[3] = isChecked;
        }
    }
}
