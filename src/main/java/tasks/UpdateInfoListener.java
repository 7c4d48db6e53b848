/*
 * Play Core success listener for an update-info request. When the info reports UPDATE_AVAILABLE,
 * it starts an immediate update flow on the stored activity. Any other availability, such as no
 * update or an update already in progress, does nothing. The outcome returns to that activity's
 * onActivityResult under request code 6969.
 */
package tasks;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * Starts the Play update flow (request code 6969) when an update is available.
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    public final Activity activity;
    public final AppUpdateManager manager;
    public final int kind;

    public UpdateInfoListener(Activity activity, AppUpdateManager manager, int kind) {
        this.activity = activity;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 6969);
        }
    }
}
