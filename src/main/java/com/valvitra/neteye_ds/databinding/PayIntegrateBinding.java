/*
 * Gives typed, ready-made references to the views of the pay_integrate layout, so callers reach
 * them without their own findViewById calls. inflate builds the view tree, attaches it to a parent
 * only on request, and hands the root to bind; bind can also be called alone on a tree inflated
 * elsewhere. bind looks up every required child by ID before the private constructor runs, so no
 * public field of a returned binding is null, and a missing child ends creation with a
 * NullPointerException naming its ID.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class PayIntegrateBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the root to RelativeLayout, so a
   * layout with a different root class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RLTitle;

  @NonNull
  public final Button bntAlipay10yuan;

  @NonNull
  public final Button bntAlipay5yuan;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView imageViewButtom;

  @NonNull
  public final ImageView imageViewLine;

  @NonNull
  public final ImageView imageViewPaylogo;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView tvAlipayTips;

  @NonNull
  public final TextView tvAlipayTitle;

  @NonNull
  public final TextView tvMobCameraTitle;

  @NonNull
  public final TextView tvWeixinpayTitle;

  /**
   * Private, so bind is the only caller and each argument has already passed its null check.
   */
  private PayIntegrateBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout RLTitle,
      @NonNull Button bntAlipay10yuan, @NonNull Button bntAlipay5yuan,
      @NonNull ImageButton btnClose, @NonNull ImageView imageViewButtom,
      @NonNull ImageView imageViewLine, @NonNull ImageView imageViewPaylogo,
      @NonNull ListView listView, @NonNull TextView tvAlipayTips, @NonNull TextView tvAlipayTitle,
      @NonNull TextView tvMobCameraTitle, @NonNull TextView tvWeixinpayTitle) {
    this.rootView = rootView;
    this.RLTitle = RLTitle;
    this.bntAlipay10yuan = bntAlipay10yuan;
    this.bntAlipay5yuan = bntAlipay5yuan;
    this.btnClose = btnClose;
    this.imageViewButtom = imageViewButtom;
    this.imageViewLine = imageViewLine;
    this.imageViewPaylogo = imageViewPaylogo;
    this.listView = listView;
    this.tvAlipayTips = tvAlipayTips;
    this.tvAlipayTitle = tvAlipayTitle;
    this.tvMobCameraTitle = tvMobCameraTitle;
    this.tvWeixinpayTitle = tvWeixinpayTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayIntegrateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without LayoutParams from a container; callers that add
    // the view somewhere later supply their own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayIntegrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams of the parent's type
    // while leaving the attaching to the step below.
    View root = inflater.inflate(R.layout.pay_integrate, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in a fixed order and the first absent one stops the search; id keeps the
   * last ID tried so the message after the block names it.
   */
  @NonNull
  public static PayIntegrateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.RL_Title;
      RelativeLayout RLTitle = ViewBindings.findChildViewById(rootView, id);
      if (RLTitle == null) {
        break missingId;
      }

      id = R.id.bnt_alipay_10yuan;
      Button bntAlipay10yuan = ViewBindings.findChildViewById(rootView, id);
      if (bntAlipay10yuan == null) {
        break missingId;
      }

      // Example: if bnt_alipay_5yuan is absent, id is left at R.id.bnt_alipay_5yuan, the two
      // earlier views were found and the nine later ones are never looked up.
      id = R.id.bnt_alipay_5yuan;
      Button bntAlipay5yuan = ViewBindings.findChildViewById(rootView, id);
      if (bntAlipay5yuan == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.imageView_buttom;
      ImageView imageViewButtom = ViewBindings.findChildViewById(rootView, id);
      if (imageViewButtom == null) {
        break missingId;
      }

      id = R.id.imageView_line;
      ImageView imageViewLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine == null) {
        break missingId;
      }

      id = R.id.imageView_paylogo;
      ImageView imageViewPaylogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPaylogo == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tv_alipay_tips;
      TextView tvAlipayTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipayTips == null) {
        break missingId;
      }

      id = R.id.tv_alipay_title;
      TextView tvAlipayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipayTitle == null) {
        break missingId;
      }

      id = R.id.tv_mob_camera_title;
      TextView tvMobCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMobCameraTitle == null) {
        break missingId;
      }

      id = R.id.tv_weixinpay_title;
      TextView tvWeixinpayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeixinpayTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; findChildViewById searches inside
      // rootView, not rootView itself, so the root enters only as the cast argument.
      return new PayIntegrateBinding((RelativeLayout) rootView, RLTitle, bntAlipay10yuan,
          bntAlipay5yuan, btnClose, imageViewButtom, imageViewLine, imageViewPaylogo, listView,
          tvAlipayTips, tvAlipayTitle, tvMobCameraTitle, tvWeixinpayTitle);
    }
    // Turns the numeric ID into its resource name for the message, e.g.
    // com.valvitra.neteye_ds:id/btn_close.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported; any later ones that are also absent go unnoticed
    // until this one exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
