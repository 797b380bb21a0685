/*
 * Binds the line_h layout, a LinearLayout root with no child views bound, so the binding holds
 * only the root. inflate creates the tree and adds it to the parent if asked, and bind wraps the
 * root.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvitra.neteye_ds.R;

public final class LineHBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LineHBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineHBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineHBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.line_h, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineHBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check and the cast below are the only validation. A
    // root that is not a LinearLayout throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineHBinding((LinearLayout) rootView);
  }
}
