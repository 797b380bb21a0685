/*
 * Holds direct references to the views of the item_bill layout so callers reach each one through a
 * field instead of repeated lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind also accepts a tree inflated elsewhere, finds the fifteen child views by ID in a
 * fixed order, and hands them to the private constructor. If any ID is absent, bind throws instead
 * of returning a partly filled object, so every public field is non-null once an instance exists.
 * The root must be a LinearLayout, because bind casts it.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ItemBillBinding implements ViewBinding {
  /**
   * The top-level view of the layout; it is kept private and exposed through getRoot, which
   * returns it typed as LinearLayout rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutExpress;

  @NonNull
  public final ImageView imgPayType;

  @NonNull
  public final ImageButton imgbtnScanQrcode;

  @NonNull
  public final TextView tvDetailAddr;

  @NonNull
  public final TextView tvExpress;

  @NonNull
  public final TextView tvExpressNo;

  @NonNull
  public final TextView tvLeaveMsg;

  @NonNull
  public final TextView tvOrderID;

  @NonNull
  public final TextView tvOrderMsg;

  @NonNull
  public final TextView tvOrderTime;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvProbablyAddr;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserPhone;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, which is
   * how the NonNull annotations on the fields hold.
   */
  private ItemBillBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LinearLayoutExpress,
      @NonNull ImageView imgPayType, @NonNull ImageButton imgbtnScanQrcode,
      @NonNull TextView tvDetailAddr, @NonNull TextView tvExpress, @NonNull TextView tvExpressNo,
      @NonNull TextView tvLeaveMsg, @NonNull TextView tvOrderID, @NonNull TextView tvOrderMsg,
      @NonNull TextView tvOrderTime, @NonNull TextView tvPosition, @NonNull TextView tvProbablyAddr,
      @NonNull TextView tvTotalPrice, @NonNull TextView tvUserName, @NonNull TextView tvUserPhone) {
    this.rootView = rootView;
    this.LinearLayoutExpress = LinearLayoutExpress;
    this.imgPayType = imgPayType;
    this.imgbtnScanQrcode = imgbtnScanQrcode;
    this.tvDetailAddr = tvDetailAddr;
    this.tvExpress = tvExpress;
    this.tvExpressNo = tvExpressNo;
    this.tvLeaveMsg = tvLeaveMsg;
    this.tvOrderID = tvOrderID;
    this.tvOrderMsg = tvOrderMsg;
    this.tvOrderTime = tvOrderTime;
    this.tvPosition = tvPosition;
    this.tvProbablyAddr = tvProbablyAddr;
    this.tvTotalPrice = tvTotalPrice;
    this.tvUserName = tvUserName;
    this.tvUserPhone = tvUserPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so the parent is used only to build the root's layout
    // parameters and attaching happens below, only when asked; asking to attach therefore requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_bill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillBinding bind(@NonNull View rootView) {
    // Each step stores the ID it is about to search for in id before searching, so when a lookup
    // fails and the block is left, id still names the missing view for the message below.
    int id;
    // A break out of this labelled block skips the return and falls through to the exception; the
    // only normal exit is the return at its end.
    missingId: {
      // Lookups run in field order, so if several views are missing, only the first in this order
      // is reported.
      id = R.id.LinearLayout_Express;
      LinearLayout LinearLayoutExpress = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutExpress == null) {
        break missingId;
      }

      id = R.id.img_pay_type;
      ImageView imgPayType = ViewBindings.findChildViewById(rootView, id);
      if (imgPayType == null) {
        break missingId;
      }

      id = R.id.imgbtn_scan_qrcode;
      ImageButton imgbtnScanQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnScanQrcode == null) {
        break missingId;
      }

      id = R.id.tv_DetailAddr;
      TextView tvDetailAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAddr == null) {
        break missingId;
      }

      id = R.id.tv_Express;
      TextView tvExpress = ViewBindings.findChildViewById(rootView, id);
      if (tvExpress == null) {
        break missingId;
      }

      id = R.id.tv_Express_No;
      TextView tvExpressNo = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressNo == null) {
        break missingId;
      }

      id = R.id.tv_Leave_Msg;
      TextView tvLeaveMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLeaveMsg == null) {
        break missingId;
      }

      id = R.id.tv_OrderID;
      TextView tvOrderID = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderID == null) {
        break missingId;
      }

      id = R.id.tv_OrderMsg;
      TextView tvOrderMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderMsg == null) {
        break missingId;
      }

      id = R.id.tv_OrderTime;
      TextView tvOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_Position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_ProbablyAddr;
      TextView tvProbablyAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvProbablyAddr == null) {
        break missingId;
      }

      id = R.id.tv_TotalPrice;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_User_Name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_User_Phone;
      TextView tvUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPhone == null) {
        break missingId;
      }

      // The root itself is never looked up; it is cast here, so a root of another type fails with
      // ClassCastException rather than with the missing-view error.
      return new ItemBillBinding((LinearLayout) rootView, LinearLayoutExpress, imgPayType,
          imgbtnScanQrcode, tvDetailAddr, tvExpress, tvExpressNo, tvLeaveMsg, tvOrderID, tvOrderMsg,
          tvOrderTime, tvPosition, tvProbablyAddr, tvTotalPrice, tvUserName, tvUserPhone);
    }
    // getResourceName turns the numeric ID into the package:type/entry form, so a missing
    // tv_OrderID yields a message ending in a name of the form package:id/tv_OrderID.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that text is thrown instead of returning a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
