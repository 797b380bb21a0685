/*
 * Exposes the views of the item_peer_camera layout, a LinearLayout root with one image view and
 * five text views, through final non-null fields. Callers either inflate the layout, which
 * forwards the new tree to bind, or call bind on an existing tree. bind searches for each ID in a
 * fixed order and stops at the first one missing. It then throws an exception whose message
 * carries that ID's resource name, so a binding never exists with an unset field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ItemPeerCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvCaptureImages;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeviceid;

  @NonNull
  public final TextView tvManufacturer;

  @NonNull
  public final TextView tvModifyPwd;

  /**
   * Reached only from bind, once all six child views have been found.
   */
  private ItemPeerCameraBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView tvCaptureImages, @NonNull TextView tvDelete, @NonNull TextView tvDeviceid,
      @NonNull TextView tvManufacturer, @NonNull TextView tvModifyPwd) {
    this.rootView = rootView;
    this.image = image;
    this.tvCaptureImages = tvCaptureImages;
    this.tvDelete = tvDelete;
    this.tvDeviceid = tvDeviceid;
    this.tvManufacturer = tvManufacturer;
    this.tvModifyPwd = tvModifyPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPeerCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root is not added anywhere and the caller must place
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPeerCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters; passing true for
    // attachToParent requires it to be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_peer_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeerCameraBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before searching, so on a break id identifies the view just found
    // absent.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_capture_images;
      TextView tvCaptureImages = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptureImages == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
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

      id = R.id.tv_modify_pwd;
      TextView tvModifyPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyPwd == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new ItemPeerCameraBinding((LinearLayout) rootView, image, tvCaptureImages, tvDelete,
          tvDeviceid, tvManufacturer, tvModifyPwd);
    }
    // For example, when every view but tv_modify_pwd exists, the first five steps pass and the
    // message ends with a name of the form package:id/tv_modify_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
