/*
 * Binds the updateaddress_item layout, a RelativeLayout root with four text views (ItemPhone,
 * ItemUserName, ProbablyItemAddress and detailItemAddress), to typed fields. inflate builds the
 * tree and calls bind. bind looks up each text view by ID in declaration order, then either builds
 * the binding or throws a NullPointerException carrying the first missing ID's resource name.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class UpdateaddressItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ItemPhone;

  @NonNull
  public final TextView ItemUserName;

  @NonNull
  public final TextView ProbablyItemAddress;

  @NonNull
  public final TextView detailItemAddress;

  /**
   * Private, so instances come only from bind after every child has been found, which keeps all
   * four public fields non-null.
   */
  private UpdateaddressItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView ItemPhone,
      @NonNull TextView ItemUserName, @NonNull TextView ProbablyItemAddress,
      @NonNull TextView detailItemAddress) {
    this.rootView = rootView;
    this.ItemPhone = ItemPhone;
    this.ItemUserName = ItemUserName;
    this.ProbablyItemAddress = ProbablyItemAddress;
    this.detailItemAddress = detailItemAddress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateaddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateaddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. The explicit addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.updateaddress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateaddressItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The lookup order decides which name is reported. With both ItemPhone and detailItemAddress
      // missing, the message names ItemPhone because the block exits at the first failure.
      id = R.id.ItemPhone;
      TextView ItemPhone = ViewBindings.findChildViewById(rootView, id);
      if (ItemPhone == null) {
        break missingId;
      }

      id = R.id.ItemUserName;
      TextView ItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (ItemUserName == null) {
        break missingId;
      }

      id = R.id.ProbablyItemAddress;
      TextView ProbablyItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (ProbablyItemAddress == null) {
        break missingId;
      }

      id = R.id.detailItemAddress;
      TextView detailItemAddress = ViewBindings.findChildViewById(rootView, id);
      if (detailItemAddress == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new UpdateaddressItemBinding((RelativeLayout) rootView, ItemPhone, ItemUserName,
          ProbablyItemAddress, detailItemAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
