/*
 * Gives typed references to the ten required child views of the rtc_charge_dialog layout, whose
 * root is a RelativeLayout. Callers either inflate the layout through inflate, which may attach it
 * to a parent and then calls bind, or pass an existing tree straight to bind. bind looks up each
 * child by ID in a fixed order and reaches the private constructor only when all were found, so no
 * public field is null; the first absent child ends with a NullPointerException.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class RtcChargeDialogBinding implements ViewBinding {
  /**
   * Root returned by getRoot, typed by the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RLTitle;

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
  public final TextView tvMobCameraTitle;

  @NonNull
  public final TextView tvRequestRefund;

  @NonNull
  public final TextView tvUseWxPay;

  @NonNull
  public final TextView tvWeixinpayTitle;

  private RtcChargeDialogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout RLTitle,
      @NonNull ImageButton btnClose, @NonNull ImageView imageViewButtom,
      @NonNull ImageView imageViewLine, @NonNull ImageView imageViewPaylogo,
      @NonNull ListView listView, @NonNull TextView tvMobCameraTitle,
      @NonNull TextView tvRequestRefund, @NonNull TextView tvUseWxPay,
      @NonNull TextView tvWeixinpayTitle) {
    this.rootView = rootView;
    this.RLTitle = RLTitle;
    this.btnClose = btnClose;
    this.imageViewButtom = imageViewButtom;
    this.imageViewLine = imageViewLine;
    this.imageViewPaylogo = imageViewPaylogo;
    this.listView = listView;
    this.tvMobCameraTitle = tvMobCameraTitle;
    this.tvRequestRefund = tvRequestRefund;
    this.tvUseWxPay = tvUseWxPay;
    this.tvWeixinpayTitle = tvWeixinpayTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtcChargeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtcChargeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when attachToParent is true; parent here only supplies LayoutParams,
    // and the addView below does the attaching.
    View root = inflater.inflate(R.layout.rtc_charge_dialog, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its ID to id before the null check, so after a break id names exactly the
   * view that was absent.
   */
  @NonNull
  public static RtcChargeDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.RL_Title;
      RelativeLayout RLTitle = ViewBindings.findChildViewById(rootView, id);
      if (RLTitle == null) {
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

      id = R.id.tv_mob_camera_title;
      TextView tvMobCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMobCameraTitle == null) {
        break missingId;
      }

      // Example: if tv_request_refund is absent, the seven views before it were found,
      // tv_use_wx_pay and tv_weixinpay_title are skipped, and id holds R.id.tv_request_refund.
      id = R.id.tv_request_refund;
      TextView tvRequestRefund = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestRefund == null) {
        break missingId;
      }

      id = R.id.tv_use_wx_pay;
      TextView tvUseWxPay = ViewBindings.findChildViewById(rootView, id);
      if (tvUseWxPay == null) {
        break missingId;
      }

      id = R.id.tv_weixinpay_title;
      TextView tvWeixinpayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeixinpayTitle == null) {
        break missingId;
      }

      // The root is matched only by this cast, since findChildViewById looks inside rootView
      // rather than at it; a root of another class throws ClassCastException.
      return new RtcChargeDialogBinding((RelativeLayout) rootView, RLTitle, btnClose,
          imageViewButtom, imageViewLine, imageViewPaylogo, listView, tvMobCameraTitle,
          tvRequestRefund, tvUseWxPay, tvWeixinpayTitle);
    }
    // Only the first missing ID is named; later ones are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, with the resource name in the message, e.g. "Missing required view with ID:
    // com.valvitra.neteye_ds:id/tv_use_wx_pay".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
