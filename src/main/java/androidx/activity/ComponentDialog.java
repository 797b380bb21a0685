/*
 * Dialog that owns a lazily created LifecycleRegistry and an OnBackPressedDispatcher. Back presses
 * go to the dispatcher, whose fallback runs Dialog's own onBackPressed when no enabled callback
 * handles them. onCreate, onStart and onStop push ON_CREATE, ON_RESUME and ON_DESTROY into the
 * registry. onStop then drops the registry, so the next access builds a fresh one. The static
 * defaultOnBackPressed runs the Dialog default directly and skips the dispatcher.
 */
package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements LifecycleOwner,
    OnBackPressedDispatcherOwner {

    public LifecycleRegistry _lifecycleRegistry;

    /**
     * Inside this lambda, super refers to Dialog, so the fallback reaches the platform behaviour
     * instead of looping back into the overridden onBackPressed.
     */
    public final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(() -> {
        super.onBackPressed();
    });

    public ComponentDialog(Context context, int theme) {
        super(context, theme);
    }

    // 绕过分发器，直接执行 Dialog 默认的返回键处理
    public static void defaultOnBackPressed(ComponentDialog dialog) {
        dialog.superOnBackPressed();
    }

    @Override
    public final void onBackPressed() {
      onBackPressedDispatcher.onBackPressed();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
      return onBackPressedDispatcher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry is created on demand here and in the other accessors, so observers added
        // through getLifecycle before onCreate land on the same registry.
        LifecycleRegistry lifecycleRegistry = this._lifecycleRegistry;
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
            this._lifecycleRegistry = lifecycleRegistry;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        LifecycleRegistry lifecycleRegistry = this._lifecycleRegistry;
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
            this._lifecycleRegistry = lifecycleRegistry;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        LifecycleRegistry lifecycleRegistry = this._lifecycleRegistry;
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
            this._lifecycleRegistry = lifecycleRegistry;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Cleared after ON_DESTROY, so observers of the old registry stay with it and a later
        // getLifecycle returns a new registry that starts from INITIALIZED.
        this._lifecycleRegistry = null;
        super.onStop();
    }

    @Override
    public final Lifecycle getLifecycle() {
        LifecycleRegistry lifecycleRegistry = this._lifecycleRegistry;
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
            this._lifecycleRegistry = lifecycleRegistry;
        }
        return lifecycleRegistry;
    }

    /**
     * Static code cannot call super, and onBackPressed here is final and routes to the dispatcher,
     * so this private bridge is the only way to reach Dialog's version.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
