/*
 * Wraps the item_camera_device layout, whose root is a ConstraintLayout, in an object that exposes
 * its image, container and text views as non-null fields. The inflate overloads build the tree and
 * delegate to bind. bind resolves nine children by ID and throws on the first one it cannot find,
 * naming its resource. layoutItem and the private root are the same object: bind takes it from the
 * root by cast instead of by lookup, so getRoot and layoutItem both return the view passed to
 * bind.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ItemCameraDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageSnapshot;

  /**
   * Refers to the root view itself, not to a child.
   */
  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceid;

  @NonNull
  public final TextView tvManufacturer;

  @NonNull
  public final TextView tvOnlineStatus;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvSetup;

  private ItemCameraDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageSnapshot, @NonNull ConstraintLayout layoutItem,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvDelete,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceid,
      @NonNull TextView tvManufacturer, @NonNull TextView tvOnlineStatus,
      @NonNull TextView tvPosition, @NonNull TextView tvSetup) {
    this.rootView = rootView;
    this.imageSnapshot = imageSnapshot;
    this.layoutItem = layoutItem;
    this.linearLayout = linearLayout;
    this.tvDelete = tvDelete;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceid = tvDeviceid;
    this.tvManufacturer = tvManufacturer;
    this.tvOnlineStatus = tvOnlineStatus;
    this.tvPosition = tvPosition;
    this.tvSetup = tvSetup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout parameters here; attaching is decided by
    // attachToParent below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_camera_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraDeviceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that, after a break, it identifies the view that was not
    // found.
    missingId: {
      id = R.id.image_snapshot;
      ImageView imageSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (imageSnapshot == null) {
        break missingId;
      }

      // This step does no lookup and does not change id: the root is the layoutItem view itself,
      // so it cannot fail on a missing ID. The cast still throws ClassCastException if the root is
      // not a ConstraintLayout.
      ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_deviceid;
      TextView tvDeviceid = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceid == null) {
        break missingId;
      }

      id = R.id.tv_manufacturer;
      TextView tvManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (tvManufacturer == null) {
        break missingId;
      }

      id = R.id.tv_online_status;
      TextView tvOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineStatus == null) {
        break missingId;
      }

      id = R.id.tv_Position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_setup;
      TextView tvSetup = ViewBindings.findChildViewById(rootView, id);
      if (tvSetup == null) {
        break missingId;
      }

      // rootView and layoutItem receive the same reference, one backing getRoot and one backing
      // the public field.
      return new ItemCameraDeviceBinding((ConstraintLayout) rootView, imageSnapshot, layoutItem,
          linearLayout, tvDelete, tvDeviceName, tvDeviceid, tvManufacturer, tvOnlineStatus,
          tvPosition, tvSetup);
    }
    // For example, if tv_online_status is absent but every earlier view exists, id still holds
    // R.id.tv_online_status and the message ends in a name of the form
    // package:id/tv_online_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
