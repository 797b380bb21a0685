/*
 * Passes four Callables to pj.a_2.a when the class initializes and keeps the result of the last
 * call in PROVIDER. Each Callable returns the INSTANCE of a nested holder class, which is created
 * only when that holder is first touched.
 */
package app.provider;

import java.util.concurrent.Callable;

import nj.i_2;
import nj.j_2;

public final class ProviderRegistry {
    public static final cj.e_2 PROVIDER;

    static {
        // Class names do not match targets: FirstProvider returns SecondHolder's instance, and
        // ArchiveProvider returns FirstHolder's.
        pj.a_2.a(new FirstProvider());
        pj.a_2.a(new ArchiveProvider());
        pj.a_2.a(new SecondProvider());
        // Reading the static field j_2.a makes the JVM initialize j_2, if it is not yet
        // initialized, before the last registration runs.
        int random = j_2.a;
        PROVIDER = pj.a_2.a(new LastProvider());
    }

    public static final class ArchiveProvider implements Callable {
        @Override
        public final Object call() {
            return FirstHolder.INSTANCE;
        }
    }

    public static final class FirstProvider implements Callable {
        @Override
        public final Object call() {
            return SecondHolder.INSTANCE;
        }
    }

    public static final class LastProvider implements Callable {
        @Override
        public final Object call() {
            return LastHolder.INSTANCE;
        }
    }

    public static final class SecondProvider implements Callable {
        @Override
        public final Object call() {
            return ThirdHolder.INSTANCE;
        }
    }

    public static final class LastHolder {
        public static final nj.c_2 INSTANCE = new nj.c_2();
    }

    public static final class ThirdHolder {
        public static final nj.b_2 INSTANCE = new nj.b_2();
    }

    public static final class FirstHolder {
        public static final nj.a_2 INSTANCE = new nj.a_2();
    }

    public static final class SecondHolder {
        public static final i_2 INSTANCE = new i_2();
    }
}
