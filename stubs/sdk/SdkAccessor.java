/*
 * Stand-in for the ad SDK's accessor of its running manager (sdk.SdkAccessor). The ad SDK is not
 * rebuilt here and runs no manager, so getManager answers null. Not the maker's code; the
 * README names it.
 */
package sdk;

import android.os.Bundle;

public final class SdkAccessor {

    private SdkAccessor() {
    }

    /** The SDK's manager; null: none runs here. */
    public static Manager getManager() {
        return null;
    }

    /** The SDK's manager: hands out its extra parts, such as its content provider. */
    public interface Manager {
        Object getExtra(Class<?> type, Bundle args);
    }
}
