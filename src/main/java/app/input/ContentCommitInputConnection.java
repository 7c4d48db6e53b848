/*
 * InputConnection wrapper that lets a callback handle committed rich content before the wrapped
 * connection sees it.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.app.o0_2;

import listeners.AdsInitListener;

public final class ContentCommitInputConnection extends InputConnectionWrapper {
    public final AdsInitListener callback;

    public ContentCommitInputConnection(InputConnection inputConnection, AdsInitListener listener) {
        // false makes the wrapper non-mutable, so its target connection cannot later be swapped
        // through setTarget.
        super(inputConnection, false);
        this.callback = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        o0_2 contentInfo;
        // Below API 25, or when no info is given, the callback receives null instead of a wrapped
        // content object.
        if (inputContentInfo == null || Build.VERSION.SDK_INT < 25) {
            contentInfo = null;
        } else {
            contentInfo = new o0_2(new InputContentInfoWrapper(inputContentInfo), 15);
        }
        // A true return consumes the content; otherwise the same call is forwarded to the wrapped
        // connection.
        if (this.callback.onCommitContent(contentInfo, flags, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
