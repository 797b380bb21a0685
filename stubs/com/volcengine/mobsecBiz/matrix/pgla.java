/*
 * Stand-in for the ad SDK's hidden-string call (com.volcengine.mobsecBiz.matrix.pgla). The
 * SDK's telemetry asks it for its own strings; the stand-in decodes nothing and returns no
 * text: every call answers null. Not the maker's code; the README names it.
 */
package com.volcengine.mobsecBiz.matrix;

public final class pgla {

    private pgla() {
    }

    public static Object a(int id, int arg, long value, String text, byte[] data) {
        return null;
    }
}
