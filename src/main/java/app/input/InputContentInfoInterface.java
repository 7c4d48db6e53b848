/*
 * Accessors for committed input content: its URIs, its description and the underlying platform
 * object.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoInterface {
    ClipDescription getDescription();

    Object getUnwrapped();

    Uri getContentUri();

    Uri getLinkUri();

    void requestPermission();
}
