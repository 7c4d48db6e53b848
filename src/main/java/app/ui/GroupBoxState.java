/*
 * Saved-state holder that carries a view's placeholder text across save and restore. writeToParcel
 * appends the text after the superclass state, and the Parcel constructor reads it back in the
 * same order, so the two must stay in step.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.AbsSavedState;

public final class GroupBoxState extends AbsSavedState {
    /**
     * A ClassLoaderCreator, so the platform can pass the loader used to restore the superclass
     * state; the plain variant passes null.
     */
    public static final Parcelable.Creator<GroupBoxState> CREATOR = new Parcelable.ClassLoaderCreator<>() {
        @Override
        public GroupBoxState createFromParcel(final Parcel source, final ClassLoader loader) {
            return new GroupBoxState(source, loader);
        }

        @Override
        public GroupBoxState createFromParcel(final Parcel source) {
            return new GroupBoxState(source, null);
        }

        @Override
        public GroupBoxState[] newArray(final int size) {
            return new GroupBoxState[size];
        }
    };
    public CharSequence placeholderText;

    /**
     * Used when saving; placeholderText stays null until the owner sets it.
     */
    public GroupBoxState(final Parcelable p) {
        super(p);
    }

    @Override
    public final String toString() {
        return "GroupBox.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " placeholderText=" + placeholderText + "}";
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // TextUtils writes the CharSequence with its styling, and a null value round-trips as
        // null.
        TextUtils.writeToParcel(placeholderText, dest, flags);
    }

    public GroupBoxState(final Parcel source, final ClassLoader loader) {
        super(source, loader);
        placeholderText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
    }
}
