/*
 * Gives typed references to the four child views of the pay_product_item layout, reached through
 * inflate or directly through bind. bind finds each child by ID, in a fixed order, before the
 * private constructor runs, so a returned binding never holds a null field; the first absent child
 * aborts with a NullPointerException naming its resource.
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

public final class PayProductItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView describe;

  @NonNull
  public final ImageView imgPayIcon;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView whatBuy;

  private PayProductItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView describe,
      @NonNull ImageView imgPayIcon, @NonNull TextView price, @NonNull TextView whatBuy) {
    this.rootView = rootView;
    this.describe = describe;
    this.imgPayIcon = imgPayIcon;
    this.price = price;
    this.whatBuy = whatBuy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes LayoutParams here; attaching, when asked, is done by addView below, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.pay_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayProductItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block is left by break on the first null lookup, with id still holding that view's ID
    // for the message.
    missingId: {
      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.img_pay_icon;
      ImageView imgPayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPayIcon == null) {
        break missingId;
      }

      // Example: if price is absent, describe and img_pay_icon were found, what_buy is never
      // looked up, and the message names the price ID.
      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.what_buy;
      TextView whatBuy = ViewBindings.findChildViewById(rootView, id);
      if (whatBuy == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even when all
      // four children exist.
      return new PayProductItemBinding((RelativeLayout) rootView, describe, imgPayIcon, price,
          whatBuy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
