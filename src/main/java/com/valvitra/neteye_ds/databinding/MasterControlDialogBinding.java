/*
 * Binds the master_control_dialog layout: a LinearLayout root with a ListView and two TextViews
 * looked up by id. inflate builds the tree and calls bind. bind resolves peer_cameras_list,
 * tv_cancel and tv_scan_qrcode in that order and throws on the first one missing. The root is cast
 * last, in the constructor call.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class MasterControlDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView peerCamerasList;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvScanQrcode;

  private MasterControlDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView peerCamerasList, @NonNull TextView tvCancel,
      @NonNull TextView tvScanQrcode) {
    this.rootView = rootView;
    this.peerCamerasList = peerCamerasList;
    this.tvCancel = tvCancel;
    this.tvScanQrcode = tvScanQrcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MasterControlDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MasterControlDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.master_control_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MasterControlDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its id.
    int id;
    missingId: {
      // Lookups run in a fixed order. If the list is missing, neither TextView is checked.
      id = R.id.peer_cameras_list;
      ListView peerCamerasList = ViewBindings.findChildViewById(rootView, id);
      if (peerCamerasList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_scan_qrcode;
      TextView tvScanQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvScanQrcode == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all three children are found. A root of
      // another type then throws ClassCastException.
      return new MasterControlDialogBinding((LinearLayout) rootView, peerCamerasList, tvCancel,
          tvScanQrcode);
    }
    // For example, if tv_cancel and tv_scan_qrcode are both absent, the block exits at tv_cancel,
    // and only ":id/tv_cancel" appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
