/*
 * Gives typed, non-null access to the views of the item_car_violation_price layout, whose root is
 * a CardView. inflate produces the view tree and forwards it to bind. bind finds each child by ID
 * in sequence and builds the instance through the private constructor, or throws naming the first
 * ID it could not find. The cardView field is not a child but the root itself, taken by cast, so
 * it and getRoot refer to the same view.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ItemCarViolationPriceBinding implements ViewBinding {
  /**
   * The root of the layout, returned by getRoot with its CardView type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout LLPrice;

  @NonNull
  public final RelativeLayout RLItem;

  /**
   * The same object as the root; bind sets both from the view passed in.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationName;

  @NonNull
  public final TextView tvPunish;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotlePrice;

  @NonNull
  public final TextView tvUsTotlePrice;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ItemCarViolationPriceBinding(@NonNull CardView rootView, @NonNull LinearLayout LLPrice,
      @NonNull RelativeLayout RLItem, @NonNull CardView cardView, @NonNull ImageView ivImage,
      @NonNull TextView tvIndex, @NonNull TextView tvLocation, @NonNull TextView tvLocationName,
      @NonNull TextView tvPunish, @NonNull TextView tvReason, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull TextView tvTotlePrice, @NonNull TextView tvUsTotlePrice) {
    this.rootView = rootView;
    this.LLPrice = LLPrice;
    this.RLItem = RLItem;
    this.cardView = cardView;
    this.ivImage = ivImage;
    this.tvIndex = tvIndex;
    this.tvLocation = tvLocation;
    this.tvLocationName = tvLocationName;
    this.tvPunish = tvPunish;
    this.tvReason = tvReason;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTotlePrice = tvTotlePrice;
    this.tvUsTotlePrice = tvUsTotlePrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarViolationPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller is responsible for adding getRoot to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarViolationPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false, so any attaching is done by this method through addView;
    // the parent still shapes the root's layout parameters, and attaching requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.item_car_violation_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarViolationPriceBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block means a required view was missing; id then holds that view's ID,
    // because each step assigns id before searching.
    missingId: {
      id = R.id.LL_Price;
      LinearLayout LLPrice = ViewBindings.findChildViewById(rootView, id);
      if (LLPrice == null) {
        break missingId;
      }

      id = R.id.RL_item;
      RelativeLayout RLItem = ViewBindings.findChildViewById(rootView, id);
      if (RLItem == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so id is untouched and this step has no
      // missing case; a root that is not a CardView throws ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_Location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_LocationName;
      TextView tvLocationName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationName == null) {
        break missingId;
      }

      id = R.id.tv_Punish;
      TextView tvPunish = ViewBindings.findChildViewById(rootView, id);
      if (tvPunish == null) {
        break missingId;
      }

      id = R.id.tv_Reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_Time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_TotlePrice;
      TextView tvTotlePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotlePrice == null) {
        break missingId;
      }

      id = R.id.tv_UsTotlePrice;
      TextView tvUsTotlePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvUsTotlePrice == null) {
        break missingId;
      }

      // rootView and cardView both receive the same view.
      return new ItemCarViolationPriceBinding((CardView) rootView, LLPrice, RLItem, cardView,
          ivImage, tvIndex, tvLocation, tvLocationName, tvPunish, tvReason, tvStatus, tvTime,
          tvTotlePrice, tvUsTotlePrice);
    }
    // For instance, a layout without tv_UsTotlePrice gets through every earlier step, breaks at
    // the last one, and reports a name of the form package:id/tv_UsTotlePrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
