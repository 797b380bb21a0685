/*
 * Ends a TTDelegateActivity once a completion callback fires. Both onComplete variants report key
 * to CallbackReporter, the first together with the message, and then finish the activity.
 */
package app.listener3;

import com.adsdk.annotation.Metadata;
import com.adsdk.callback.CallbackReporter;
import com.adsdk.callback.CompletionCallback;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1524})
public final class DelegateCallbackListener extends CompletionCallback {

    public final TTDelegateActivity activity;
    public final String key;

    public DelegateCallbackListener(TTDelegateActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onComplete(String message) {
        // Reporting comes before finish, so it runs while the activity is still live.
        CallbackReporter.report(key, message);
        activity.finish();
    }

    @Override
    public final void onComplete() {
        CallbackReporter.report(key);
        activity.finish();
    }
}
