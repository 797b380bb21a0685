/*
 * Gives typed references to the six child views of the rtc_charge_item layout, whose root is a
 * ConstraintLayout. inflate produces the tree, attaches it only on request, and passes the root to
 * bind; bind can also wrap a tree inflated elsewhere. bind checks each child by ID before the
 * private constructor runs, so a returned binding has no null field, and the first absent child
 * ends with a NullPointerException naming its resource.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class RtcChargeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPayIcon;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvAlipay;

  @NonNull
  public final TextView tvWeixin;

  @NonNull
  public final TextView whatBuy;

  private RtcChargeItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgPayIcon,
      @NonNull TextView price, @NonNull TextView textView, @NonNull TextView tvAlipay,
      @NonNull TextView tvWeixin, @NonNull TextView whatBuy) {
    this.rootView = rootView;
    this.imgPayIcon = imgPayIcon;
    this.price = price;
    this.textView = textView;
    this.tvAlipay = tvAlipay;
    this.tvWeixin = tvWeixin;
    this.whatBuy = whatBuy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtcChargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtcChargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; attaching is left to addView below, which needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rtc_charge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups stop at the first null result, leaving id set to that view's ID for the message
   * after the block.
   */
  @NonNull
  public static RtcChargeItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.img_pay_icon;
      ImageView imgPayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPayIcon == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Example: if textView is absent, img_pay_icon and price were found, the three lookups after
      // it are skipped, and id holds R.id.textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_alipay;
      TextView tvAlipay = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipay == null) {
        break missingId;
      }

      id = R.id.tv_weixin;
      TextView tvWeixin = ViewBindings.findChildViewById(rootView, id);
      if (tvWeixin == null) {
        break missingId;
      }

      id = R.id.what_buy;
      TextView whatBuy = ViewBindings.findChildViewById(rootView, id);
      if (whatBuy == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here even when all six
      // children exist.
      return new RtcChargeItemBinding((ConstraintLayout) rootView, imgPayIcon, price, textView,
          tvAlipay, tvWeixin, whatBuy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
