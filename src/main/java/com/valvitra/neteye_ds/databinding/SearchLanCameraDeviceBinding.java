package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

/**
 * Holds the views of search_lan_camera_device. bind accepts only a view tree whose top view is a
 * LinearLayout.
 */
public final class SearchLanCameraDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoad;

  @NonNull
  public final TextView tvLoadDialog;

  private SearchLanCameraDeviceBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbLoad,
      @NonNull TextView tvLoadDialog) {
    this.rootView = rootView;
    this.pbLoad = pbLoad;
    this.tvLoadDialog = tvLoadDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLanCameraDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLanCameraDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only resolves the root's layout params here. Attaching is a separate step, so root is
    // always the layout's own top view, never parent.
    View root = inflater.inflate(R.layout.search_lan_camera_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchLanCameraDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order. The first absent id ends the block and is named in the
    // exception, e.g. "Missing required view with ID: com.valvitra.neteye_ds:id/pb_load".
    missingId: {
      id = R.id.pb_load;
      ProgressBar pbLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.tv_load_dialog;
      TextView tvLoadDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadDialog == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new SearchLanCameraDeviceBinding((LinearLayout) rootView, pbLoad, tvLoadDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
