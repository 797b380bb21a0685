/*
 * Binds the shoppingcart_title layout, a RelativeLayout root holding a centre text view, a left
 * text view and a right image view, to typed fields. inflate builds the layout and passes it to
 * bind. bind finds the three children by ID in order, then either constructs the binding or throws
 * a NullPointerException naming the first one not found.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ShoppingcartTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleCenter;

  @NonNull
  public final TextView titleLeft;

  @NonNull
  public final ImageView titleRight;

  private ShoppingcartTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleCenter,
      @NonNull TextView titleLeft, @NonNull ImageView titleRight) {
    this.rootView = rootView;
    this.titleCenter = titleCenter;
    this.titleLeft = titleLeft;
    this.titleRight = titleRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingcartTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingcartTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below rather than to the inflater. With attachToParent true,
    // the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.shoppingcart_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingcartTitleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The label lets any failed lookup jump straight to the error path, with id still set to the
    // ID that was being searched for.
    missingId: {
      id = R.id.title_center;
      TextView titleCenter = ViewBindings.findChildViewById(rootView, id);
      if (titleCenter == null) {
        break missingId;
      }

      id = R.id.title_left;
      TextView titleLeft = ViewBindings.findChildViewById(rootView, id);
      if (titleLeft == null) {
        break missingId;
      }

      id = R.id.title_right;
      ImageView titleRight = ViewBindings.findChildViewById(rootView, id);
      if (titleRight == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout ends in
      // ClassCastException rather than the missing-view message.
      return new ShoppingcartTitleBinding((RelativeLayout) rootView, titleCenter, titleLeft,
          titleRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
