package app.wechat;

/**
 * The app's shared run state.
 */
public final class AppState {
    /** Set when a screen of the app comes to the front (NovelChapterActivity.onResume). */
    public static boolean isForeground;
}
