/*
 * Orders PushConfig entries by childName in case-sensitive natural String order through the shared
 * INSTANCE; both arguments are cast to PushConfig, so any other element type throws
 * ClassCastException.
 */
package app.device.ability;

import app.push.model.PushConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class ChildNameComparator<T> implements Comparator {
    public static final ChildNameComparator INSTANCE = new ChildNameComparator<>();

    @Override
    public final int compare(Object obj, Object obj2) {
        Intrinsics.checkExpressionValueIsNotNull((PushConfig) obj, "lhs");
        String str = ((PushConfig) obj).childName;
        // The Kotlin null checks throw at once when either argument or the rhs childName is null.
        Intrinsics.checkExpressionValueIsNotNull((PushConfig) obj2, "rhs");
        String childName = ((PushConfig) obj2).childName;
        Intrinsics.checkExpressionValueIsNotNull(childName, "rhs.childName");
        return str.compareTo(childName);
    }
}
