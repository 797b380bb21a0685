/*
 * Holds the context, view and native handle a subclass passes in; VrController uses the handle for
 * every native call it makes.
 */
package vr.view;

import android.content.Context;

/**
 * @Description VR 对接
 */
public abstract class VrPlayerBase {

    public Context context;
    public int handle;
    public VrGLView view;

    public VrPlayerBase(Context context, VrGLView view, int handle) {
        this.context = null;
        this.handle = -1;
        this.view = null;
        this.context = context;
        this.view = view;
        this.handle = handle;
    }
}
