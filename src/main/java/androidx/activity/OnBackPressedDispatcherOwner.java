/*
 * Lifecycle owner that also exposes an OnBackPressedDispatcher for back-press handling.
 */
package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

public interface OnBackPressedDispatcherOwner extends LifecycleOwner {
  public OnBackPressedDispatcher getOnBackPressedDispatcher();
}
