package com.lorradex.ej;

/**
 * Stand-in for com.lorradex.ej.RecyclerView, an obfuscated class of the ad SDK that is not in the
 * tree. app.novel.ApiHelper.appendViewText appends what its yb() gives; that member is all this
 * holds. Nothing in the app creates one (the ad SDK would hand it in).
 */
public abstract class RecyclerView {
    public abstract Object yb();
}
