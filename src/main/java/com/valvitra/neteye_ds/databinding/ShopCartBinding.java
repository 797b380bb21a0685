/*
 * Binds the shop_cart layout, whose root is a LinearLayout, to twenty-one typed child views:
 * thirteen text views, two buttons, a check box, a text input, a list view, an image and two
 * layout containers. Both inflate overloads produce the root and pass it to bind. bind searches
 * for each id in turn and constructs the binding only after all twenty-one are found, so no field
 * is ever null. The binding only holds references; filling the list, reading the check box or
 * handling taps is left to the code that uses it.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ShopCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ProbablyAddress keeps the capital letter of its layout id, so unlike the other fields it
   * starts upper-case; R.id.ProbablyAddress fills it in bind.
   */
  @NonNull
  public final TextView ProbablyAddress;

  @NonNull
  public final TextView addrName;

  @NonNull
  public final TextView addrPhone;

  /**
   * Note the types: addressRelative is a RelativeLayout but priceRelative, further down, is a
   * LinearLayout, so the name suffix says nothing about the container class.
   */
  @NonNull
  public final RelativeLayout addressRelative;

  @NonNull
  public final TextView addressUpdate;

  /**
   * allCheck is a CheckBox, so its state is read through isChecked on the field; the binding
   * stores no state of its own.
   */
  @NonNull
  public final CheckBox allCheck;

  @NonNull
  public final Button btnAlipay;

  @NonNull
  public final Button btnWeixinPay;

  @NonNull
  public final TextView checkOut;

  @NonNull
  public final TextView collection;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView detailAddress;

  @NonNull
  public final EditText editLeaveMsg;

  @NonNull
  public final ImageView imgButtomLine;

  /**
   * mainListView is a ListView; its rows come from whatever adapter the caller sets, as bind only
   * finds the view.
   */
  @NonNull
  public final ListView mainListView;

  @NonNull
  public final LinearLayout priceRelative;

  @NonNull
  public final TextView shopTotalPrice;

  @NonNull
  public final TextView titleCenter;

  @NonNull
  public final TextView titleLeft;

  @NonNull
  public final TextView tvExpressFee;

  @NonNull
  public final TextView tvShopTotalPriceTips;

  /**
   * Private, so the only way to get an instance is through bind, which passes the arguments in the
   * same order as the field declarations.
   */
  private ShopCartBinding(@NonNull LinearLayout rootView, @NonNull TextView ProbablyAddress,
      @NonNull TextView addrName, @NonNull TextView addrPhone,
      @NonNull RelativeLayout addressRelative, @NonNull TextView addressUpdate,
      @NonNull CheckBox allCheck, @NonNull Button btnAlipay, @NonNull Button btnWeixinPay,
      @NonNull TextView checkOut, @NonNull TextView collection, @NonNull TextView delete,
      @NonNull TextView detailAddress, @NonNull EditText editLeaveMsg,
      @NonNull ImageView imgButtomLine, @NonNull ListView mainListView,
      @NonNull LinearLayout priceRelative, @NonNull TextView shopTotalPrice,
      @NonNull TextView titleCenter, @NonNull TextView titleLeft, @NonNull TextView tvExpressFee,
      @NonNull TextView tvShopTotalPriceTips) {
    this.rootView = rootView;
    this.ProbablyAddress = ProbablyAddress;
    this.addrName = addrName;
    this.addrPhone = addrPhone;
    this.addressRelative = addressRelative;
    this.addressUpdate = addressUpdate;
    this.allCheck = allCheck;
    this.btnAlipay = btnAlipay;
    this.btnWeixinPay = btnWeixinPay;
    this.checkOut = checkOut;
    this.collection = collection;
    this.delete = delete;
    this.detailAddress = detailAddress;
    this.editLeaveMsg = editLeaveMsg;
    this.imgButtomLine = imgButtomLine;
    this.mainListView = mainListView;
    this.priceRelative = priceRelative;
    this.shopTotalPrice = shopTotalPrice;
    this.titleCenter = titleCenter;
    this.titleLeft = titleLeft;
    this.tvExpressFee = tvExpressFee;
    this.tvShopTotalPriceTips = tvShopTotalPriceTips;
  }

  /**
   * Returns the LinearLayout type rather than View, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root's own layout params from the file are dropped and it stays
    // detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even when attachToParent is false; adding it is a separate
    // step, so bind always receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.shop_cart, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before any
      // binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Twenty-one lookups run in field order; if both all_check and main_listView are absent, the
    // block exits at all_check, so only that id reaches the message.
    missingId: {
      id = R.id.ProbablyAddress;
      TextView ProbablyAddress = ViewBindings.findChildViewById(rootView, id);
      if (ProbablyAddress == null) {
        break missingId;
      }

      id = R.id.addrName;
      TextView addrName = ViewBindings.findChildViewById(rootView, id);
      if (addrName == null) {
        break missingId;
      }

      id = R.id.addrPhone;
      TextView addrPhone = ViewBindings.findChildViewById(rootView, id);
      if (addrPhone == null) {
        break missingId;
      }

      id = R.id.addressRelative;
      RelativeLayout addressRelative = ViewBindings.findChildViewById(rootView, id);
      if (addressRelative == null) {
        break missingId;
      }

      id = R.id.addressUpdate;
      TextView addressUpdate = ViewBindings.findChildViewById(rootView, id);
      if (addressUpdate == null) {
        break missingId;
      }

      id = R.id.all_check;
      CheckBox allCheck = ViewBindings.findChildViewById(rootView, id);
      if (allCheck == null) {
        break missingId;
      }

      id = R.id.btn_alipay;
      Button btnAlipay = ViewBindings.findChildViewById(rootView, id);
      if (btnAlipay == null) {
        break missingId;
      }

      id = R.id.btn_weixin_pay;
      Button btnWeixinPay = ViewBindings.findChildViewById(rootView, id);
      if (btnWeixinPay == null) {
        break missingId;
      }

      id = R.id.checkOut;
      TextView checkOut = ViewBindings.findChildViewById(rootView, id);
      if (checkOut == null) {
        break missingId;
      }

      id = R.id.collection;
      TextView collection = ViewBindings.findChildViewById(rootView, id);
      if (collection == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.detailAddress;
      TextView detailAddress = ViewBindings.findChildViewById(rootView, id);
      if (detailAddress == null) {
        break missingId;
      }

      id = R.id.edit_leave_msg;
      EditText editLeaveMsg = ViewBindings.findChildViewById(rootView, id);
      if (editLeaveMsg == null) {
        break missingId;
      }

      id = R.id.img_buttom_line;
      ImageView imgButtomLine = ViewBindings.findChildViewById(rootView, id);
      if (imgButtomLine == null) {
        break missingId;
      }

      // The field is mainListView, but a failure here reports the resource name built from the id,
      // com.valvitra.neteye_ds:id/main_listView.
      id = R.id.main_listView;
      ListView mainListView = ViewBindings.findChildViewById(rootView, id);
      if (mainListView == null) {
        break missingId;
      }

      id = R.id.price_relative;
      LinearLayout priceRelative = ViewBindings.findChildViewById(rootView, id);
      if (priceRelative == null) {
        break missingId;
      }

      id = R.id.shopTotalPrice;
      TextView shopTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (shopTotalPrice == null) {
        break missingId;
      }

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

      id = R.id.tv_Express_fee;
      TextView tvExpressFee = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressFee == null) {
        break missingId;
      }

      id = R.id.tv_shopTotalPriceTips;
      TextView tvShopTotalPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTotalPriceTips == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // every lookup succeeded, so a wrong-type root with all ids present still fails here.
      return new ShopCartBinding((LinearLayout) rootView, ProbablyAddress, addrName, addrPhone,
          addressRelative, addressUpdate, allCheck, btnAlipay, btnWeixinPay, checkOut, collection,
          delete, detailAddress, editLeaveMsg, imgButtomLine, mainListView, priceRelative,
          shopTotalPrice, titleCenter, titleLeft, tvExpressFee, tvShopTotalPriceTips);
    }
    // The id still held is the failed one, e.g. "Missing required view with ID:
    // com.valvitra.neteye_ds:id/tv_shopTotalPriceTips" when every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
