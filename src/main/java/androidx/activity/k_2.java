/*
 * Static helpers that build a SparseArray through ValueSetBuilder, join strings, and log an
 * exception message through Logger2.
 */
package androidx.activity;

import android.util.SparseArray;

import com.lorradex.builder.ValueSetBuilder;
import com.lorradex.log.Logger2;

public final class k_2 {

    // 以 int 键和 Class 构建 SparseArray
    public static SparseArray buildSparseArray(int key, Class valueClass) {
        return ValueSetBuilder.create().setId(key).setType(valueClass).build();
    }

    // 拼接 Int 和 String
    public static String concat(int number, String suffix) {
        // Uses Java string conversion, so 5 and "px" give "5px".
        return number + suffix;
    }

    // 拼接两个 String
    public static String appendAll(StringBuilder sb, String prefix, String suffix) {
        sb.append(prefix);
        sb.append(suffix);
        // sb is changed in place, so the result includes what it held before: with sb holding "a",
        // the parts "b" and "c" give "abc".
        return sb.toString();
    }

    // 追加异常信息并输出日志
    public static void logError(Throwable e, StringBuilder errMsgBuilder, String logTag) {
        errMsgBuilder.append(e.getMessage());
        Logger2.error(logTag, errMsgBuilder.toString());
    }
}
