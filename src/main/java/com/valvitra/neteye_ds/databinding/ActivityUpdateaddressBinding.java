/*
 * Binds the address list screen to typed fields: a button, a list view and a nested title binding.
 * inflate builds the tree from R.layout.activity_updateaddress and passes it to bind, which checks
 * three ids in order and throws with the name of the first one not found.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ActivityUpdateaddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNewAddress;

  @NonNull
  public final ListView updateAddressListView;

  /**
   * Held as a binding rather than a View, so callers reach the title's own views through it.
   */
  @NonNull
  public final ShoppingcartTitleBinding updateAddressTitle;

  private ActivityUpdateaddressBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNewAddress, @NonNull ListView updateAddressListView,
      @NonNull ShoppingcartTitleBinding updateAddressTitle) {
    this.rootView = rootView;
    this.btnNewAddress = btnNewAddress;
    this.updateAddressListView = updateAddressListView;
    this.updateAddressTitle = updateAddressTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateaddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateaddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred and done by addView, so the inflated root itself reaches bind; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_updateaddress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateaddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_new_address;
      Button btnNewAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnNewAddress == null) {
        break missingId;
      }

      id = R.id.updateAddressListView;
      ListView updateAddressListView = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressListView == null) {
        break missingId;
      }

      id = R.id.update_address_title;
      // Looked up as a plain View because this id marks the root of a nested layout whose views
      // are bound by the call below.
      View updateAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateAddressTitle == null) {
        break missingId;
      }
      // An exception thrown inside ShoppingcartTitleBinding.bind propagates straight out of this
      // method and never takes the missingId path.
      ShoppingcartTitleBinding binding_updateAddressTitle = ShoppingcartTitleBinding.bind(updateAddressTitle);

      return new ActivityUpdateaddressBinding((RelativeLayout) rootView, btnNewAddress,
          updateAddressListView, binding_updateAddressTitle);
    }
    // id still holds the id whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
