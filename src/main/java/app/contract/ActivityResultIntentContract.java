/*
 * Contract whose input is already the Intent to launch and whose output is an ActivityResult
 * holding the raw result code and data Intent.
 */
package app.contract;

import android.content.Intent;

import androidx.activity.h_2;
import androidx.activity.result.ActivityResult;

import runtime.Checks;

public final class ActivityResultIntentContract extends ActivityResultContract {
    @Override
    public final Intent createIntent(h_2 context, Object input) {
        // A non-Intent input throws ClassCastException here, before the null checks run.
        Intent intent = (Intent) input;
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // Nothing is decoded: a canceled code or a null intent is kept as-is in the
        // ActivityResult.
        return new ActivityResult(resultCode, intent);
    }
}
