/*
 * Keeps a process-wide list of material entries built from a JSON array, plus the text of the last
 * array given. parseMaterials builds a fresh list, skipping unnamed entries and clamping each
 * number. It then swaps the list into the volatile field in one write, so findMaterial sees either
 * the whole old list or the whole new one. reset clears both the list and the saved text by
 * parsing null. Lookups match names exactly or ignoring case, and splash requests never match.
 */
package com.lorradex.cache;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.bytedance.msdk.report.plugin.AdnMaterialWindowCopyUtils;

import java.util.ArrayList;
import java.util.List;

import ul.JSONArray;
import ul.JSONObject;

@Metadata(version = {0, 1, 102, 39})
public class AdCacheConfig {
    // Text of the array last passed to parseMaterials, or empty after a null array; it is written
    // before any entry is parsed.
    public static String lastJson = "";
    public static volatile List<MaterialInfo> materials = new ArrayList<>();

    @Metadata(version = {0, 1, 102, 33})
    public static class MaterialInfo {
        public final boolean directPlay;
        public final long duration;
        public final double imageRatio;
        public final String name;
        public final double ratio;
        public final double videoRatio;

        public MaterialInfo(String name, double markRatio, long duration, double imageRatio, double videoRatio, boolean directPlay) {
            this.name = name;
            this.ratio = markRatio;
            this.duration = duration;
            this.imageRatio = imageRatio;
            this.videoRatio = videoRatio;
            this.directPlay = directPlay;
        }
    }

    public static String getJson() {
        return lastJson;
    }

    // Touching the class literal needs the class loaded; if it is absent, the resulting error is
    // caught and false comes back.
    private static boolean isAnalyticsAvailable() {
        try {
            AdnMaterialWindowCopyUtils.class.getClassLoader();
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    // Pins a value into 0..1: 1.5 becomes 1.0, -0.2 becomes 0.0, and 0.4 stays.
    private static double clampRatio(double v) {
        if (v <= 0.0d) {
            return 0.0d;
        }
        if (v >= 1.0d) {
            return 1.0d;
        }
        return v;
    }

    public static MaterialInfo findMaterial(String materialName, boolean isSplash) {
        if (isSplash) {
            return null;
        }
        // Reads the volatile field once, so the loop walks a single list even if parseMaterials
        // swaps in a new one meanwhile.
        List<MaterialInfo> cur = materials;
        if (cur != null && !cur.isEmpty() && !TextUtils.isEmpty(materialName)) {
            for (MaterialInfo x : cur) {
                // The first entry in list order wins, so with duplicate names the earlier one is
                // returned.
                if (x != null && !android.text.TextUtils.isEmpty(x.name) && (android.text.TextUtils.equals(x.name, materialName) || x.name.equalsIgnoreCase(materialName))) {
                    return x;
                }
            }
        }
        return null;
    }

    public static void reset() {
        parseMaterials(null);
    }

    public static void parseMaterials(JSONArray array) {
        lastJson = array != null ? array.toString() : "";
        List<MaterialInfo> tmp = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.f(); i++) {
                JSONObject obj = array.k(i);
                if (obj != null) {
                    String name = obj.x("a_n");
                    if (!android.text.TextUtils.isEmpty(name)) {
                        double mark = obj.r("s_r", 0.0d);
                        long dur = 0;
                        // A missing or unreadable duration leaves 0 instead of dropping the entry.
                        try {
                            dur = obj.g("s_d");
                        } catch (Exception e) {
                        }
                        double imageRatio = obj.r("i_r", 0.0d);
                        double videoRatio = obj.r("d_r", 0.0d);
                        int dp = 0;
                        try {
                            dp = obj.d("d_p");
                        } catch (Exception e2) {
                        }
                        // Direct play needs both d_p equal to 1 and the class checked by
                        // isAnalyticsAvailable.
                        boolean directPlay = dp == 1 && isAnalyticsAvailable();
                        // Negative durations become 0, and all three ratios go through clampRatio.
                        tmp.add(new MaterialInfo(name, clampRatio(mark), Math.max((long) 0, dur), clampRatio(imageRatio), clampRatio(videoRatio), directPlay));
                    }
                }
            }
        }
        materials = tmp;
    }
}
