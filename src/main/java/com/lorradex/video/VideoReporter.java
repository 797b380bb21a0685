/*
 * Adapts the b0_2 video callbacks to a single Function dispatcher: each method packs a SparseArray
 * request and calls apply on it. Each request pairs a distinct number per method with the expected
 * return type, both passed with keys -99999987 and -99999985. Arguments go under keys 0, 1 and 2
 * in parameter order. Only getVideoUrl uses the dispatcher's result.
 */
package com.lorradex.video;

import android.util.SparseArray;

import com.lorradex.annotations.Metadata;
import com.lorradex.dispatch.DefaultDispatcher;

import util.a_2;

import java.util.function.Function;

import u5.b0_2;

@Metadata(version = {0, 1, 1969, 39})
public class VideoReporter implements b0_2 {
    public final Function<SparseArray<Object>, Object> dispatcher;

    // A null dispatcher is replaced by DefaultDispatcher.DEFAULT, so the field is never null.
    public VideoReporter(Function<SparseArray<Object>, Object> dispatcher) {
        this.dispatcher = dispatcher != null ? dispatcher : DefaultDispatcher.DEFAULT;
    }

    @Override // u5.b0_2
    public String getVideoUrl() {
        SparseArray<Object> params = new SparseArray<>();
        a_2.b(162101, params, -99999987, -99999985, String.class);
        // The cast throws ClassCastException if the dispatcher returns anything other than a
        // String or null.
        return (String) this.dispatcher.apply(params);
    }

    @Override // u5.b0_2
    public void reportVideoAutoStart() {
        // Capacity hints match entry counts: two header keys plus one per argument, so 3 for one
        // argument and 4 for three.
        SparseArray<Object> params = new SparseArray<>(2);
        a_2.b(162107, params, -99999987, -99999985, Void.class);
        this.dispatcher.apply(params);
    }

    @Override // u5.b0_2
    public void reportVideoBreak(long position) {
        SparseArray<Object> params = new SparseArray<>(3);
        a_2.b(162106, params, -99999987, -99999985, Void.class);
        // Autoboxing stores the position as a Long under key 0.
        params.put(0, position);
        this.dispatcher.apply(params);
    }

    @Override // u5.b0_2
    public void reportVideoContinue(long position) {
        SparseArray<Object> params = new SparseArray<>(3);
        a_2.b(162104, params, -99999987, -99999985, Void.class);
        params.put(0, position);
        this.dispatcher.apply(params);
    }

    @Override // u5.b0_2
    public void reportVideoError(long position, int errorType, int errorCode) {
        SparseArray<Object> params = new SparseArray<>(4);
        a_2.b(162109, params, -99999987, -99999985, Void.class);
        params.put(0, position);
        // The ints are boxed to Integer, so key 1 holds errorType and key 2 holds errorCode.
        params.put(1, errorType);
        params.put(2, errorCode);
        this.dispatcher.apply(params);
    }

    @Override // u5.b0_2
    public void reportVideoFinish() {
        SparseArray<Object> params = new SparseArray<>(2);
        a_2.b(162105, params, -99999987, -99999985, Void.class);
        this.dispatcher.apply(params);
    }

    @Override // u5.b0_2
    public void reportVideoPause(long position) {
        SparseArray<Object> params = new SparseArray<>(3);
        a_2.b(162103, params, -99999987, -99999985, Void.class);
        params.put(0, position);
        this.dispatcher.apply(params);
    }

    @Override // u5.b0_2
    public void reportVideoStart() {
        SparseArray<Object> params = new SparseArray<>(2);
        // Here the header keys are put directly rather than through a_2.b, using the same two keys
        // as the other methods.
        params.put(-99999987, 162102);
        params.put(-99999985, Void.TYPE);
        this.dispatcher.apply(params);
    }

    @Override // u5.b0_2
    public void reportVideoStartError(int errorType, int errorCode) {
        SparseArray<Object> params = new SparseArray<>(4);
        params.put(-99999987, 162108);
        params.put(-99999985, Void.class);
        params.put(0, errorType);
        params.put(1, errorCode);
        this.dispatcher.apply(params);
    }
}
