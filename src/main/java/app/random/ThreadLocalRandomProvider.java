/*
 * Backs Kotlin's platform Random with ThreadLocalRandom. It fetches current() on each call, so
 * every thread uses its own generator rather than a shared one.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomProvider extends kotlin.random.AbstractPlatformRandom {
    @Override
    public final Random getImpl() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
