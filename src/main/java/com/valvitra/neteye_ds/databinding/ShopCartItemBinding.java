/*
 * Wraps a shop_cart_item layout in typed references to its delete button, check box, photo, and
 * name, description, number and price text views. Callers get an instance from inflate, which
 * builds the layout and passes it to bind, or from bind on a view they already hold. bind looks up
 * each required child by ID. It throws a NullPointerException naming the first one it can't find;
 * otherwise it hands every reference to the private constructor, so each public field is set once
 * and is non-null afterwards.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ShopCartItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  /**
   * Same object as the root: bind fills it by casting rootView rather than by an ID lookup, so
   * changes made through it also show on getRoot().
   */
  @NonNull
  public final LinearLayout mainItemLayout;

  @NonNull
  public final CheckBox shopCheck;

  @NonNull
  public final TextView shopDescription;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TextView shopNumber;

  @NonNull
  public final ImageView shopPhoto;

  @NonNull
  public final TextView shopPrice;

  private ShopCartItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull LinearLayout mainItemLayout, @NonNull CheckBox shopCheck,
      @NonNull TextView shopDescription, @NonNull TextView shopName, @NonNull TextView shopNumber,
      @NonNull ImageView shopPhoto, @NonNull TextView shopPrice) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.mainItemLayout = mainItemLayout;
    this.shopCheck = shopCheck;
    this.shopDescription = shopDescription;
    this.shopName = shopName;
    this.shopNumber = shopNumber;
    this.shopPhoto = shopPhoto;
    this.shopPrice = shopPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params for that
    // container. Attaching happens separately below, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.shop_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopCartItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // The root itself serves as this layout, so it can never be the missing view. A root that is
      // not a LinearLayout throws ClassCastException.
      LinearLayout mainItemLayout = (LinearLayout) rootView;

      id = R.id.shop_check;
      CheckBox shopCheck = ViewBindings.findChildViewById(rootView, id);
      if (shopCheck == null) {
        break missingId;
      }

      id = R.id.shop_description;
      TextView shopDescription = ViewBindings.findChildViewById(rootView, id);
      if (shopDescription == null) {
        break missingId;
      }

      id = R.id.shop_name;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shop_number;
      TextView shopNumber = ViewBindings.findChildViewById(rootView, id);
      if (shopNumber == null) {
        break missingId;
      }

      id = R.id.shop_photo;
      ImageView shopPhoto = ViewBindings.findChildViewById(rootView, id);
      if (shopPhoto == null) {
        break missingId;
      }

      id = R.id.shop_price;
      TextView shopPrice = ViewBindings.findChildViewById(rootView, id);
      if (shopPrice == null) {
        break missingId;
      }

      return new ShopCartItemBinding((LinearLayout) rootView, btnDelete, mainItemLayout, shopCheck,
          shopDescription, shopName, shopNumber, shopPhoto, shopPrice);
    }
    // id still holds the ID whose lookup failed. For example, if shop_name is absent, the block
    // exits right after id was set to R.id.shop_name, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
