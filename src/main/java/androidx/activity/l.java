/*
 * Static helpers for map updates, string building, supplying coroutine exception handlers,
 * comparing a type string, and turning SessionDescription.Type names into numbers.
 */
package androidx.activity;

import android.text.TextUtils;

import com.lorradex.fat.u;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class l {

    // 将 value 放入 map 后返回 result
    public static Integer putAndReturn(int value, HashMap map, Integer key, int result) {
        // value is autoboxed into the map and result comes back untouched, so (7, map, 2, 9)
        // stores 2→7 and returns 9.
        map.put(key, value);
        return result;
    }

    // 拼接字符串和数字
    public static String concatWithInt(String prefix, int number) {
        return new StringBuilder(prefix).append(number).toString();
    }

    // 返回固定的异常预处理器列表
    public static Iterator loadHandlers() {
        try {
            AndroidExceptionPreHandler handler = new AndroidExceptionPreHandler();
            List<CoroutineExceptionHandler> handlers = Arrays.asList(new CoroutineExceptionHandler[]{handler});
            // The iterator yields exactly one AndroidExceptionPreHandler. A failure while building
            // it is rethrown as a ServiceConfigurationError that keeps its message and cause.
            return handlers.iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    // 判断 u 的类型是否与给定类型相等
    public static boolean isTypeEqual(u uFile, String expectedType) {
        String actualType = uFile.uq().getType();
        // TextUtils.equals counts two nulls as equal, so a null type matches a null expectedType.
        return TextUtils.equals(actualType, expectedType);
    }

    // 将 SessionDescription.Type 的名称（OFFER/PRANSWER/ANSWER）转换为序号
    public static int parseSdpType(String typeStr) {
        if (typeStr == null) {
            throw new NullPointerException("Name is null");
        }
        // Matching is exact and case-sensitive and the numbers start at 1, so "answer" throws
        // while "ANSWER" gives 3.
        if (typeStr.equals("OFFER")) {
            return 1;
        } else if (typeStr.equals("PRANSWER")) {
            return 2;
        } else if (typeStr.equals("ANSWER")) {
            return 3;
        } else {
            throw new IllegalArgumentException("No enum constant org.webrtc.SessionDescription.Type." + typeStr);
        }
    }
}
