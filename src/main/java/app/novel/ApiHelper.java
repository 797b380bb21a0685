/*
 * Static helpers that map numeric sharing-action codes to names, append several values to a
 * StringBuilder in one call, build short log lines, and return an iterator over a fixed array
 * holding one Android main-dispatcher factory. The methods share no state and can be called in any
 * order.
 */
package app.novel;

import android.util.Log;

import com.lorradex.ej.RecyclerView;
import com.ralnoto.sdk.tools.LogUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

public final class ApiHelper {
    /**
     * Codes 1 through 9 map to fixed action names, so 4 gives GET_MY_SHARE_DEV_USER_LIST. Any
     * other value, including 0 and negatives, yields the four-letter text "null" rather than a
     * null reference.
     */
    public static String actionName(int id) {
        String str;
        if (id == 1) {
            str = "SEARCH_USER";
        } else if (id == 2) {
            str = "SHARE_DEV";
        } else if (id == 3) {
            str = "CANCEL_SHARE";
        } else if (id == 4) {
            str = "GET_MY_SHARE_DEV_USER_LIST";
        } else if (id == 5) {
            str = "GET_OTHER_SHARE_DEV_USER_LIST";
        } else if (id == 6) {
            str = "ACCPET_SHARE";
        } else if (id == 7) {
            str = "REJECT_SHARE";
        } else if (id == 8) {
            str = "ADD_DEVICE_FROM_SHARED";
        } else if (id == 9) {
            str = "SET_DEVICE_SHARE_PERMISSION";
        } else {
            return "null";
        }
        return str;
    }// actionName() ********************************************************************************

    public static void appendAll(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    public static String numberClassName(Number number, String suffix) {
        // Appends the suffix to the runtime class name, so an Integer with suffix ":" gives
        // java.lang.Integer:. A null number throws at getClass before concat runs.
        return number.getClass().getName().concat(suffix);
    }

    public static void logInt(String prefix, int value, String tag) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        LogUtils.i(tag, builder.toString());
    }

    public static void appendMixed(StringBuilder builder, int number, String translateMsg, int progress, String suffix) {
        builder.append(number);
        builder.append(translateMsg);
        builder.append(progress);
        builder.append(suffix);
    }

    public static void logBuilder(StringBuilder builder, String suffix, String tag) {
        builder.append(suffix);
        Log.i(tag, builder.toString());
    }

    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        // Returns the builder's whole contents, including anything appended before this call, not
        // just the new part.
        builder.append(view.yb());
        return builder.toString();
    }

    public static Iterator loadDispatcherFactories() {
        try {
            // The array holds exactly one factory, so the iterator yields one element. Any
            // throwable while building it is rethrown as ServiceConfigurationError carrying the
            // original message and cause.
            kotlinx.coroutines.internal.MainDispatcherFactory[] array = {new AndroidDispatcherFactory()};
            return Arrays.asList(array).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }
}
