/*
 * Implements DislikeDialogApi by turning each call into a SparseArray request for the handler
 * given at construction, and keeps no state besides that handler.
 */
package com.lorradex.dislike;

import android.util.SparseArray;

import com.lorradex.adapter.DislikeCallbackAdapter;
import com.lorradex.dispatch.DefaultDispatcher;

import util.DebugUtils;

import java.util.function.Function;

import nativead.DislikeCallback;
import nativead.DislikeDialogApi;

public class DislikeDialogWrapper implements DislikeDialogApi {


    private final Function<SparseArray<Object>, Object> handler;

    @Override
    public void setDislikeCallback(DislikeCallback callback) {
        // The request is filled by hand: 270033 under -99999987, Void.class under -99999985, and
        // the caller's callback, wrapped in a DislikeCallbackAdapter, in slot 0. The handler's
        // result is ignored.
        SparseArray<Object> array = new SparseArray<>(1);
        array.put(-99999987, 270033);
        array.put(-99999985, Void.class);
        array.put(0, new DislikeCallbackAdapter(callback));
        handler.apply(array);
    }

    @Override
    public void showDislikeDialog() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(270032, array, -99999987, -99999985, Void.class);
        handler.apply(array);
    }


    public DislikeDialogWrapper(Function<SparseArray<Object>, Object> function) {
        // A null function is replaced by DefaultDispatcher.DEFAULT_FUNCTION instead of being
        // stored as null.
        if (function == null) {
            function = DefaultDispatcher.DEFAULT_FUNCTION;
        }
        handler = function;
    }
}
