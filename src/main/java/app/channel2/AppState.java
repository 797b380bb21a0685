/*
 * Holds app-wide static state that other classes read and write directly. It covers the SDK login
 * handle, the device list and selection indexes, two raw lookup maps, PTZXPoint values keyed by
 * integer, and preallocated byte buffers for frame, audio and video data. Most fields are set in
 * the static initializer when the class first loads, so they exist before any method runs.
 * initBuffers refills any buffer that was set to null and zeroes the frame buffer, guarded by
 * buffersAllocated so this happens once. The other helpers derive small values from a Context or
 * the clock.
 */
package app.channel2;

import android.content.Context;
import android.content.res.Resources;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.MRServerInfo;
import com.ralnoto.sdk.objects.PTZXPoint;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class AppState
{
    public static LoginHandle loginHandle;
    /**
     * The final collections keep the same instance for the life of the process, so callers change
     * their contents and never replace them. selectedIndexes is not final and can be swapped for a
     * new list.
     */
    public static final ArrayList<DeviceInfo> deviceList;
    public static int selectedIndex;
    public static int selectedMode;
    public static ArrayList<Integer> selectedIndexes;
    public static final ArrayList<Integer> pendingIndexes;
    public static final HashMap stateMap;
    public static final HashMap infoMap;
    public static boolean isReady;
    public static final int bufferCount;
    public static final int maxBuffers;
    public static byte[] frameBuffer;
    public static byte[] audioBuffer;
    /**
     * Starts false, so the first initBuffers call does its work; after that, initBuffers does
     * nothing unless this is set back to false.
     */
    public static boolean buffersAllocated;
    public static byte[] videoBuffer;
    public static int stateCounter;
    public static final HashMap<Integer, PTZXPoint> ptzPoints;
    public static ArrayList itemList;
    /**
     * Cached result of getRandomLevel. 0 means nothing is cached yet, which forces a new value on
     * the first call.
     */
    public static int cachedRandom;
    /**
     * Time of the last refresh in milliseconds. It keeps the default 0 until the first refresh,
     * and cachedRandom being 0 forces that refresh anyway.
     */
    private static long cachedRandomTime;
    public static ArrayList pendingList;
    
    static {
        new HashMap<>();
        deviceList = new ArrayList();
        AppState.selectedIndex = 0;
        AppState.selectedMode = 0;
        new ArrayList<>();
        AppState.selectedIndexes = new ArrayList<Integer>();
        pendingIndexes = new ArrayList<Integer>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        stateMap = new HashMap();
        infoMap = new HashMap();
        AppState.isReady = false;
        bufferCount = 4;
        maxBuffers = 8;
        new ArrayList<>();
        final int defaultError = Defines.PLAY_RELATIVE_VIDEO_ERROR;
        new ArrayList<>();
        new MRServerInfo();
        new MRServerInfo();
        new MRServerInfo();
        new ArrayList<>();
        AppState.frameBuffer = new byte[1216512];
        AppState.audioBuffer = new byte[1024*512];
        AppState.buffersAllocated = false;
        AppState.videoBuffer = new byte[1280*960*4];
        ByteBuffer.wrap(AppState.videoBuffer);
        AppState.stateCounter = 0;
        ptzPoints = new HashMap<Integer, PTZXPoint>();
        AppState.itemList = new ArrayList();
        AppState.cachedRandom = 0;
        AppState.pendingList = new ArrayList();
        new ArrayList<>();
    }
    
    /**
     * Returns a level from 1 to 9 that stays the same for 60 seconds. Math.random()*10 lies in
     * [0,10), so the cast plus 1 gives 1 to 10, and 10 is clamped to 9. For example, 0.95 gives
     * 9+1=10 and becomes 9, while 0.0 gives 1.
     */
    public static int getRandomLevel() {
        final long now = System.currentTimeMillis();
        if (AppState.cachedRandom <= 0 || now - AppState.cachedRandomTime >= 60000L) {
            AppState.cachedRandomTime = now;
            AppState.cachedRandom = (int)(Math.random() * 10.0) + 1;
            if (AppState.cachedRandom >= 10) {
                AppState.cachedRandom = 9;
            }
            else if (AppState.cachedRandom <= 0) {
                AppState.cachedRandom = 1;
            }
        }
        return AppState.cachedRandom;
    }
    
    /**
     * Builds a broadcast action name scoped to the app's package. A package named a.b gives
     * "a.b.CLOSE_PLAYER_ACTIVITY", so different apps never share the action.
     */
    public static String getCloseAction(final Context context) {
        return context.getPackageName() + ".CLOSE_PLAYER_ACTIVITY";
    }
    
    /**
     * Reads the platform's status_bar_height dimension in pixels. getIdentifier returns 0 when the
     * resource is missing, and the method then returns 0 instead of throwing.
     */
    public static int getStatusBarHeight(final Context context) {
        final int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize;
        if (identifier > 0) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(identifier);
        }
        else {
            dimensionPixelSize = 0;
        }
        return dimensionPixelSize;
    }
    
    public static boolean isChineseLocale(final Context context) {
        // Checks the language code of the configuration's locale with endsWith, so "zh" matches
        // whatever the country or script.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }
    
    /**
     * Does nothing for a null Resources; the argument is not otherwise used. Each buffer is
     * allocated only if it is currently null, so existing arrays and their references are kept.
     */
    public static void initBuffers(final Resources resources) {
        if (resources == null) return;
        if (!AppState.buffersAllocated) {
            if (AppState.videoBuffer == null) {
                AppState.videoBuffer = new byte[1280*960*3];
            }
            if (AppState.audioBuffer == null) {
                AppState.audioBuffer = new byte[1024*512];
            }
            if (AppState.frameBuffer == null) {
                AppState.frameBuffer = new byte[1216512];
            }
            // Only the frame buffer is cleared. The audio and video buffers keep whatever they
            // hold.
            Arrays.fill(AppState.frameBuffer, (byte)0);
            AppState.buffersAllocated = true;
        }
    }
}
