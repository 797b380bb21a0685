package androidx.activity;

import android.content.Context;
import android.widget.RelativeLayout;

public final class m_2 {

    // Creates a RelativeLayout with the given id
    public static RelativeLayout createLayout(final Context context, final int layoutId) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(layoutId);
        return layout;
    }

    // Calls i() twice on the builder and returns a new StringBuilder
    public static StringBuilder buildRange(j1.g_2 cacheBuilder,
            final int startTime, final int endTime, final int msgId, final int deviceId) {
        cacheBuilder.i(startTime, endTime);
        cacheBuilder.i(msgId, deviceId);
        return new StringBuilder();
    }

    // Starts a StringBuilder with the given text
    public static StringBuilder startQuery(final String url) {
        StringBuilder query = new StringBuilder();
        query.append(url);
        return query;
    }

    // Overload - appends suffix to base query
    public static StringBuilder startQuery(final String base, final String suffix) {
        StringBuilder query = new StringBuilder();
        query.append(base);
        query.append(suffix);
        return query;
    }

    // Maps a numeric mode to its name
    public static String mapStatus(int statusCode) {
        if (statusCode == 1) return "UNSTEED";
        if (statusCode == 2) return "GENERAL_VIDEO";
        if (statusCode == 3) return "GENERAL_180VR";
        if (statusCode == 4) return "GENERAL_360VR";
        if (statusCode == 5) return "GENERAL_DISTORTION";
        if (statusCode == 6) return "FISHEYE_180VR";
        if (statusCode == 7) return "FISHEYE_360VR";
        if (statusCode == 8) return "FISHEYE_4SQUARE";
        if (statusCode == 9) return "NO_BRIDERIO";
        return "null";
    }
}
