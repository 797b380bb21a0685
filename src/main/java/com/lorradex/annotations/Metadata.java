package com.lorradex.annotations;

/**
 * The one marker of the ad SDK's classes: numbers kept with a class. The classes name it from
 * several packages and with several member names (value, data, ids, version, values); all point
 * here.
 */
public @interface Metadata {
    int[] value() default {};

    int[] data() default {};

    int[] ids() default {};

    int[] version() default {};

    int[] values() default {};
}
