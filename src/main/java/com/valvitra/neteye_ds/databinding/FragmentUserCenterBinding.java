/*
 * Binds the fragment_user_center layout, a FrameLayout root exposed both through getRoot and as
 * flShow, plus a required RecyclerView. inflate creates the tree and calls bind; bind treats the
 * root as flShow and looks up only recycler_view.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class FragmentUserCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flShow;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both FrameLayout arguments receive the same view from bind.
   */
  private FragmentUserCenterBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flShow,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.flShow = flShow;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below so the call returns the inflated root; attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserCenterBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a FrameLayout throws ClassCastException before
    // recycler_view is looked up.
    FrameLayout flShow = (FrameLayout) rootView;

    int id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    // recycler_view is the only required lookup. Its absence throws with a message like "Missing
    // required view with ID: com.valvitra.neteye_ds:id/recycler_view".
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The second cast repeats the first on the same object, so it cannot fail once the first has
    // passed.
    return new FragmentUserCenterBinding((FrameLayout) rootView, flShow, recyclerView);
  }
}
