/*
 * Implements InputContentInfoInterface by forwarding each call to one platform InputContentInfo.
 * That object is either handed in or built from a content URI, a description and a link URI.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentInfoInterface {
    public final InputContentInfo info;

    public InputContentInfoWrapper(Object platformInfo) {
        // The argument must be an InputContentInfo; anything else throws ClassCastException.
        this.info = (InputContentInfo) platformInfo;
    }

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        // ensureLoaded runs before create, which builds the platform object.
        InputContentInfoApi25.ensureLoaded();
        this.info = InputContentInfoApi25.create(contentUri, description, linkUri);
    }

    @Override
    public final Object getUnwrapped() {
        return this.info;
    }

    @Override
    public final Uri getContentUri() {
        return this.info.getContentUri();
    }

    @Override
    public final void requestPermission() {
        this.info.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.info.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.info.getDescription();
    }
}
