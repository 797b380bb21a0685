/*
 * Presents a native ad as typed methods that forward to a handler function. Each method puts an id
 * and the class matching its return type into a new SparseArray, adds any arguments in slots 0
 * upward, calls the handler, and casts or wraps the reply. The constructor also asks the handler
 * once for a SparseArray of values and keeps it as a ValueSet, which getNativeAdAppInfo reads
 * instead of calling the handler. Replies that stand for objects go through ValueConverter.convert
 * into a wrapper; DislikeDialogWrapper and NativeAdAppInfoImpl forward their own calls to that
 * converted function.
 */
package com.lorradex.dislike;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.io.DislikeListenerAdapter;
import com.lorradex.dispatch.DefaultDispatcher;
import com.lorradex.bridge.DislikeDialogImpl;
import com.lorradex.bridge.DislikeInfoImpl;
import com.lorradex.bridge.ValueConverter;
import com.lorradex.adapter.EventListenerAdapter;
import com.bykv.vk.openvk.api.proto.ValueSet;

import util.DebugUtils;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import dislikedialog.DislikeDialog;
import dislikedialog.DislikeDialogParams;
import dislikedialog.DislikeInfo;

import nativead.DislikeDialogApi;
import nativead.NativeAdAppInfoApi;
import nativead.NativeAdEventListener;

public class NativeAdData {

    private final Function<SparseArray<Object>, Object> handler;

    /**
     * Starts as DefaultDispatcher.DEFAULT_VALUE_SET and is replaced only if the constructor's
     * handler call returns a SparseArray; nothing refreshes it later.
     */
    private ValueSet valueSet = DefaultDispatcher.DEFAULT_VALUE_SET;

    public DislikeDialog getDislikeDialog(DislikeDialogParams params) {
        SparseArray array = new SparseArray<>(4);
        DebugUtils.putCall(268019, array, -99999987, -99999985, Object.class);
        array.put(0, params);
        throw null;
    }

    public String getActionText() {
        // The capacity given to SparseArray is only an initial size; the array grows as keys are
        // added.
        SparseArray<Object> array = new SparseArray<>(2);
        DebugUtils.putCall(268005, array, -99999987, -99999985, String.class);
        return (String) this.handler.apply(array);
    }

    public int getAdImageMode() {
        // Filled directly rather than through DebugUtils.putCall. The reply is cast to Integer and
        // unboxed, so a null reply throws NullPointerException.
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 268009);
        array.put(-99999985, int.class);
        return (int) this.handler.apply(array);
    }

    public String getDescription() {
        SparseArray<Object> array = new SparseArray<>(2);
        DebugUtils.putCall(268002, array, -99999987, -99999985, String.class);
        return (String) this.handler.apply(array);
    }

    public DislikeDialog getDislikeDialog2(Activity activity) {
        // Sends the activity in slot 0 and wraps the converted reply in a DislikeDialogImpl, so
        // each call builds a new wrapper.
        SparseArray<Object> array = new SparseArray<>(3);
        DebugUtils.putCall(268018, array, -99999987, -99999985, Object.class);
        array.put(0, activity);

        return new DislikeDialogImpl(ValueConverter.convert(this.handler.apply(array)));
    }


    public DislikeInfo getDislikeInfo() {
        SparseArray<Object> array = new SparseArray<>(1);
        array.put(-99999987, 268020);
        array.put(-99999985, Object.class);
        return new DislikeInfoImpl(ValueConverter.convert(this.handler.apply(array)));
    }

    public String getIconUrl() {
        SparseArray<Object> array = new SparseArray<>(2);
        DebugUtils.putCall(268003, array, -99999987, -99999985, String.class);
        return (String) this.handler.apply(array);
    }

    public List<String> getImageList() {
        SparseArray<Object> array = new SparseArray<>(2);
        DebugUtils.putCall(268007, array, -99999987, -99999985, List.class);
        return (List<String>) this.handler.apply(array);
    }

    public String getImageUrl() {
        SparseArray<Object> array = new SparseArray<>(2);
        DebugUtils.putCall(268004, array, -99999987, -99999985, String.class);
        return (String) this.handler.apply(array);
    }

    public int getInteractionType() {
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 268010);
        array.put(-99999985, int.class);
        return (int) this.handler.apply(array);
    }

    public NativeAdAppInfoApi getNativeAdAppInfo() {
        // The only getter that does not call the handler. It reads key 268101 from the value set
        // kept by the constructor, so it reflects the handler's values at construction time, or
        // the default value set if that call returned no SparseArray.
        return new NativeAdAppInfoImpl(ValueConverter.convert((Object) this.valueSet.objectValue(268101, Object.class)));
    }

    public String getSource() {
        SparseArray<Object> array = new SparseArray<>(2);
        DebugUtils.putCall(268008, array, -99999987, -99999985, String.class);
        return (String) this.handler.apply(array);
    }

    public double getStarRating() {
        SparseArray<Object> array = new SparseArray<>(2);
        DebugUtils.putCall(268006, array, -99999987, -99999985, double.class);
        return (double) this.handler.apply(array);
    }

    public String getTitle() {
        SparseArray<Object> array = new SparseArray<>(2);
        DebugUtils.putCall(268001, array, -99999987, -99999985, String.class);
        return (String) this.handler.apply(array);
    }

    public boolean hasDislike() {
        // Boolean.TYPE is boolean.class. As with the other primitive getters the reply is unboxed,
        // so it must be a non-null Boolean.
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 268012);
        array.put(-99999985, Boolean.TYPE);
        return (boolean) this.handler.apply(array);
    }

    public void registerView(Activity activity, ViewGroup viewGroup, List<View> list, List<View> list2, List<View> list3, NativeAdEventListener nativeAdEventListener) {
        // Arguments go into slots 0 to 5 in parameter order. The event listener is wrapped in an
        // EventListenerAdapter before being handed over, and the handler's result is ignored.
        SparseArray<Object> array = new SparseArray<>(8);
        array.put(-99999987, 268011);
        array.put(-99999985, Void.class);
        array.put(0, activity);
        array.put(1, viewGroup);
        array.put(2, list);
        array.put(3, list2);
        array.put(4, list3);
        array.put(5, new EventListenerAdapter(nativeAdEventListener));
        this.handler.apply(array);
    }

    public void setDislikeCallback(Activity activity, DislikeDialog.Listener listener) {
        // The activity goes in slot 0 and the listener, wrapped in a DislikeListenerAdapter, in
        // slot 1.
        SparseArray<Object> array = new SparseArray<>(4);
        DebugUtils.putCall(268016, array, -99999987, -99999985, Void.class);
        array.put(0, activity);
        array.put(1, new DislikeListenerAdapter(listener));

        this.handler.apply(array);
    }

    public void setDislikeDialog(DislikeDialogParams params) {
        SparseArray array = new SparseArray<>(4);
        DebugUtils.putCall(268017, array, -99999987, -99999985, Void.class);
        array.put(0, params);
        throw null;
    }

    public DislikeDialogApi getDislikeDialog(Activity activity) {
        // Differs from the two-argument overload only in its id and in having no map in slot 1;
        // both wrap the converted reply in a new DislikeDialogWrapper.
        SparseArray<Object> array = new SparseArray<>(3);
        DebugUtils.putCall(268102, array, -99999987, -99999985, Object.class);
        array.put(0, activity);

        return new DislikeDialogWrapper(ValueConverter.convert(this.handler.apply(array)));
    }

    public DislikeDialogApi getDislikeDialog(Activity activity, Map<String, Object> map) {
        SparseArray<Object> array = new SparseArray<>(4);
        DebugUtils.putCall(268103, array, -99999987, -99999985, Object.class);
        array.put(0, activity);
        array.put(1, map);

        return new DislikeDialogWrapper(ValueConverter.convert(this.handler.apply(array)));
    }

    public NativeAdData(Function<SparseArray<Object>, Object> function) {
        // A null function falls back to DefaultDispatcher.DEFAULT_FUNCTION, and that replacement,
        // not the null argument, also serves the value request below.
        if (function == null) {
            function = DefaultDispatcher.DEFAULT_FUNCTION;
        }
        handler = function;
        // ask the handler for its values and keep them as a value set
        SparseArray<Object> array = new SparseArray<>();
        DebugUtils.putCall(-99999986, array, -99999987, -99999985, SparseArray.class);
        Object value = function.apply(array);
        // Any other reply, null included, leaves valueSet at its default instead of failing the
        // constructor.
        if (value instanceof SparseArray) {
            valueSet = DefaultDispatcher.create((SparseArray) value).build();
        }
    }
}
