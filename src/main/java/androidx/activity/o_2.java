package androidx.activity;

import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.utils.Log;

public final class o_2 {

    // Converts a status index to its numeric result code
    public static int mapStatusToCode(int statusIndex) {
        if (statusIndex == 1) return 9000;       // 处理成功
        if (statusIndex == 2) return 4000;       // 系统繁忙，请稍后再试
        if (statusIndex == 3) return 6001;       // 用户取消
        if (statusIndex == 4) return 6002;       // 网络连接异常
        if (statusIndex == 5) return 6007;       // 支付未完成
        if (statusIndex == 6) return 4001;       // 参数错误
        if (statusIndex == 7) return 5000;       // 重复请求
        if (statusIndex == 8) return 8000;       // 支付结果确认中
        throw null;
    }

    // Converts a numeric result code to its status index; unknown codes map to 2
    public static int mapCodeToStatus(int statusCode) {
        if (statusCode == 9000) return 1;       // 处理成功
        if (statusCode == 6001) return 3;       // 用户取消
        if (statusCode == 6002) return 4;       // 网络连接异常
        if (statusCode == 4001) return 6;       // 参数错误
        if (statusCode == 5000) return 7;       // 重复请求
        if (statusCode == 8000) return 8;       // 支付结果确认中
        return 2;
    }

    // Maps a status index to its Chinese description
    public static String mapStatusToString(int status) {
        if (status == 1) return "处理成功";
        if (status == 2) return "系统繁忙，请稍后再试";
        if (status == 3) return "用户取消";
        if (status == 4) return "网络连接异常";
        if (status == 5) return "支付未完成";
        if (status == 6) return "参数错误";
        if (status == 7) return "重复请求";
        if (status == 8) return "支付结果确认中";
        throw null;
    }

    // Returns (value - center) * scale + offset
    public static float scaleValue(float value, float center, float scale, float offset) {
        return (value - center) * scale + offset;
    }

    // Creates LinearLayout.LayoutParams with given width and height, and sets the view id
    public static LinearLayout.LayoutParams createLayoutParams(TextView view, int id, int w, int h) {
        view.setId(id);
        return new LinearLayout.LayoutParams(w, h);
    }

    // Concatenates two strings
    public static String concat(String str1, String str2) {
        return new StringBuilder(str1).append(str2).toString();
    }

    // Builds prefix + value + suffix
    public static StringBuilder appendWithBrackets(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    // Stores two integer values with their respective keys
    public static void putInt2(int value1, SparseArray sparse, int key1, int value2, int key2) {
        // If key1 equals key2, value2 overwrites value1.
        sparse.put(key1, value1);
        sparse.put(key2, value2);
    }

    // Calls f() and then g() on the builder
    public static void setAlignmentAndColor(int flag, j1.g_2 cacheBuilder,
            final int align1, final String val1, final String val2, final String flag2) {
        cacheBuilder.f(flag);
        cacheBuilder.g(align1, val1, val2, flag2);
    }

    // Appends the exception message and logs it as an error
    public static void logError(Exception e, StringBuilder sb, String tag) {
        // A null message is appended as "null".
        sb.append(e.getMessage());
        Log.e(tag, sb.toString());
    }
}
