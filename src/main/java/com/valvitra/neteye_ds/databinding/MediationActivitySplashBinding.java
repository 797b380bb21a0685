/*
 * Binds the mediation_activity_splash layout: a ConstraintLayout root holding one FrameLayout
 * found by id fl_content. inflate builds the tree and calls bind, which throws naming fl_content
 * if it is absent and otherwise wraps the root and that child.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class MediationActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  private MediationActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediationActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. Attaching is done below, and attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.mediation_activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediationActivitySplashBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its id.
    int id;
    missingId: {
      // fl_content is the only required child, so it is the only id this method can ever report.
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      // The root is cast only after fl_content is found. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new MediationActivitySplashBinding((ConstraintLayout) rootView, flContent);
    }
    // getResourceName returns the package:type/entry form, so the message ends in
    // ":id/fl_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
