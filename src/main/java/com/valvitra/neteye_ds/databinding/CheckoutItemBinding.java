/*
 * Typed view holder for the checkout_item layout: six TextViews and one EditText under a
 * LinearLayout root. inflate builds the view tree and passes it to bind, which fetches the seven
 * children by id in declaration order. bind constructs the binding only if none is missing, so a
 * caller holding an instance can use every field without null checks. A missing child ends bind
 * with a NullPointerException whose message carries the resource name of the first absent id.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class CheckoutItemBinding implements ViewBinding {
  /**
   * Held so that getRoot can return the tree for the caller to attach; bind casts the incoming
   * view to LinearLayout before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkOutDescription;

  @NonNull
  public final TextView checkOutNumber;

  @NonNull
  public final TextView checkOutPrice;

  @NonNull
  public final TextView checkOutSinglePrice;

  @NonNull
  public final TextView checkoutSize;

  /**
   * The only editable view in this layout. Its id leaveWorld matches the field name exactly, while
   * ids such as checkOut_price drop the underscore in their field names.
   */
  @NonNull
  public final EditText leaveWorld;

  @NonNull
  public final TextView storeName;

  private CheckoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkOutDescription, @NonNull TextView checkOutNumber,
      @NonNull TextView checkOutPrice, @NonNull TextView checkOutSinglePrice,
      @NonNull TextView checkoutSize, @NonNull EditText leaveWorld, @NonNull TextView storeName) {
    this.rootView = rootView;
    this.checkOutDescription = checkOutDescription;
    this.checkOutNumber = checkOutNumber;
    this.checkOutPrice = checkOutPrice;
    this.checkOutSinglePrice = checkOutSinglePrice;
    this.checkoutSize = checkoutSize;
    this.leaveWorld = leaveWorld;
    this.storeName = storeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so no layout params from a parent are applied to the
   * root.
   */
  @NonNull
  public static CheckoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; false defers attaching to the explicit
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.checkout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order. If checkOut_number and storeName are both missing, the
    // break after the second lookup fires first, so only checkOut_number appears in the message.
    missingId: {
      id = R.id.checkOut_description;
      TextView checkOutDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkOutDescription == null) {
        break missingId;
      }

      id = R.id.checkOut_number;
      TextView checkOutNumber = ViewBindings.findChildViewById(rootView, id);
      if (checkOutNumber == null) {
        break missingId;
      }

      id = R.id.checkOut_price;
      TextView checkOutPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkOutPrice == null) {
        break missingId;
      }

      id = R.id.checkOut_singlePrice;
      TextView checkOutSinglePrice = ViewBindings.findChildViewById(rootView, id);
      if (checkOutSinglePrice == null) {
        break missingId;
      }

      id = R.id.checkout_size;
      TextView checkoutSize = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSize == null) {
        break missingId;
      }

      id = R.id.leaveWorld;
      EditText leaveWorld = ViewBindings.findChildViewById(rootView, id);
      if (leaveWorld == null) {
        break missingId;
      }

      id = R.id.storeName;
      TextView storeName = ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      // Reached after all seven lookups succeed. The argument order must match the constructor's
      // parameter list, because several arguments share the TextView type and a swap would still
      // compile.
      return new CheckoutItemBinding((LinearLayout) rootView, checkOutDescription, checkOutNumber,
          checkOutPrice, checkOutSinglePrice, checkoutSize, leaveWorld, storeName);
    }
    // getResourceName converts the stored int id into its textual name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
