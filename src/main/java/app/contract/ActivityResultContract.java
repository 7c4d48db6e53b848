/*
 * Base for activity-result contracts. createIntent turns an input into the Intent to launch,
 * parseResult turns the returned code and Intent into an output, and getSynchronousResult may
 * answer without launching.
 */
package app.contract;

import activityresult.ImmediateResult;

import android.content.Intent;

import androidx.activity.h_2;

import runtime.Checks;

public abstract class ActivityResultContract {
    public abstract Intent createIntent(h_2 context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    public ImmediateResult getSynchronousResult(h_2 context, Object input) {
        // The default gives no immediate answer: after the context check it returns null.
        Checks.checkNotNullParameter(context, "context");
        return null;
    }
}
