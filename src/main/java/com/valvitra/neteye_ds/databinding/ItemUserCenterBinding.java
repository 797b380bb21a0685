/*
 * Binds the item_user_center layout, whose ConstraintLayout root is held twice: privately as
 * rootView_, which getRoot returns, and publicly as rootView, and bind sets both to the same
 * object. The only child looked up is the Nav_Bar with id item_nav_bar. If it is absent, bind
 * throws with that id's resource name.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.Nav_Bar;

public final class ItemUserCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final Nav_Bar itemNavBar;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * When called from bind, the first and third arguments are the same view. The trailing
   * underscore keeps the private field behind getRoot apart from the public rootView field.
   */
  private ItemUserCenterBinding(@NonNull ConstraintLayout rootView_, @NonNull Nav_Bar itemNavBar,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.itemNavBar = itemNavBar;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Adding the view is done separately, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCenterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.item_nav_bar;
      Nav_Bar itemNavBar = ViewBindings.findChildViewById(rootView, id);
      if (itemNavBar == null) {
        break missingId;
      }

      // This cast runs only after the nav bar lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view message.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      return new ItemUserCenterBinding((ConstraintLayout) rootView, itemNavBar, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
