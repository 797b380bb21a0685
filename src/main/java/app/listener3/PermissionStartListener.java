/*
 * Receives the outcome of an activity launch: success is ignored, and an error is only logged
 * through Logger2 using its toString text.
 */
package app.listener3;

import com.adsdk.annotation.Metadata;
import com.adsdk.common.ActivityLauncher;
import com.lorradex.log.Logger2;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1311})
public final class PermissionStartListener
        implements ActivityLauncher.ResultCallback {

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(Throwable error) {
        Logger2.log("requestPermission->startActivity error :" + error.toString());
    }
}
