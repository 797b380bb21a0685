/*
 * Binds the fragment_main_show layout, whose FrameLayout root is itself exposed as flShow, with
 * one required TextView, tv_show. inflate creates the tree and calls bind, which returns a binding
 * only if tv_show is found.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class FragmentMainShowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flShow;

  @NonNull
  public final TextView tvShow;

  private FragmentMainShowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flShow,
      @NonNull TextView tvShow) {
    this.rootView = rootView;
    this.flShow = flShow;
    this.tvShow = tvShow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainShowBinding bind(@NonNull View rootView) {
    // flShow is the root cast, not a lookup, so flShow and getRoot() return the same FrameLayout;
    // a root of another type fails here with ClassCastException before tv_show is searched.
    FrameLayout flShow = (FrameLayout) rootView;

    int id = R.id.tv_show;
    TextView tvShow = ViewBindings.findChildViewById(rootView, id);
    // With a single required view there is no labelled block; the thrown message ends with the
    // qualified name of tv_show.
    if (tvShow == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentMainShowBinding((FrameLayout) rootView, flShow, tvShow);
  }
}
