/*
 * Binds the fragment_camera_device layout, whose root is a LinearLayout, to typed fields: a
 * RecyclerView, a SwipeRefreshLayout, two nested LinearLayouts and seven TextViews. inflate builds
 * the tree from R.layout.fragment_camera_device and passes it to bind; bind can also be called on
 * a tree inflated elsewhere. bind checks all eleven ids in declaration order and constructs the
 * binding only when every one is found, so each public field is non-null for the binding's
 * lifetime.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class FragmentCameraDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout; it is the same view passed to bind, not a child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listViewDevice;

  @NonNull
  public final LinearLayout llSearchTips;

  @NonNull
  public final LinearLayout llUpdateToAnotherApp;

  @NonNull
  public final SwipeRefreshLayout slRefresh;

  @NonNull
  public final TextView tvAddCamera;

  @NonNull
  public final TextView tvHighwaysMonitoring;

  @NonNull
  public final TextView tvSearchCamera;

  @NonNull
  public final TextView tvSearchTips;

  @NonNull
  public final TextView tvTitleBar;

  @NonNull
  public final TextView tvToUpdate;

  @NonNull
  public final TextView tvUpdateToWiseCamera;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private FragmentCameraDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listViewDevice, @NonNull LinearLayout llSearchTips,
      @NonNull LinearLayout llUpdateToAnotherApp, @NonNull SwipeRefreshLayout slRefresh,
      @NonNull TextView tvAddCamera, @NonNull TextView tvHighwaysMonitoring,
      @NonNull TextView tvSearchCamera, @NonNull TextView tvSearchTips,
      @NonNull TextView tvTitleBar, @NonNull TextView tvToUpdate,
      @NonNull TextView tvUpdateToWiseCamera) {
    this.rootView = rootView;
    this.listViewDevice = listViewDevice;
    this.llSearchTips = llSearchTips;
    this.llUpdateToAnotherApp = llUpdateToAnotherApp;
    this.slRefresh = slRefresh;
    this.tvAddCamera = tvAddCamera;
    this.tvHighwaysMonitoring = tvHighwaysMonitoring;
    this.tvSearchCamera = tvSearchCamera;
    this.tvSearchTips = tvSearchTips;
    this.tvTitleBar = tvTitleBar;
    this.tvToUpdate = tvToUpdate;
    this.tvUpdateToWiseCamera = tvUpdateToWiseCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false and the view added separately, the result is always the layout root;
    // a given parent still supplies layout params for the root. If attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_camera_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failing lookup leaves the labelled block and the views after it are not searched;
    // with tv_search_camera missing, for example, six lookups succeed, id equals
    // R.id.tv_search_camera, and the four TextViews after it are skipped.
    missingId: {
      id = R.id.listViewDevice;
      RecyclerView listViewDevice = ViewBindings.findChildViewById(rootView, id);
      if (listViewDevice == null) {
        break missingId;
      }

      id = R.id.ll_search_tips;
      LinearLayout llSearchTips = ViewBindings.findChildViewById(rootView, id);
      if (llSearchTips == null) {
        break missingId;
      }

      id = R.id.ll_update_to_another_app;
      LinearLayout llUpdateToAnotherApp = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateToAnotherApp == null) {
        break missingId;
      }

      id = R.id.sl_refresh;
      // The assignment casts the found view to SwipeRefreshLayout, so a view of another class
      // under this id fails with ClassCastException instead of the missing-view message.
      SwipeRefreshLayout slRefresh = ViewBindings.findChildViewById(rootView, id);
      if (slRefresh == null) {
        break missingId;
      }

      id = R.id.tv_add_camera;
      TextView tvAddCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCamera == null) {
        break missingId;
      }

      id = R.id.tv_highways_monitoring;
      TextView tvHighwaysMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (tvHighwaysMonitoring == null) {
        break missingId;
      }

      id = R.id.tv_search_camera;
      TextView tvSearchCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchCamera == null) {
        break missingId;
      }

      id = R.id.tv_search_tips;
      TextView tvSearchTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTips == null) {
        break missingId;
      }

      id = R.id.tv_title_bar;
      TextView tvTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_to_update;
      TextView tvToUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvToUpdate == null) {
        break missingId;
      }

      id = R.id.tv_update_to_wise_camera;
      TextView tvUpdateToWiseCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateToWiseCamera == null) {
        break missingId;
      }

      // The root cast happens last, so a non-LinearLayout root raises ClassCastException only when
      // all children exist.
      return new FragmentCameraDeviceBinding((LinearLayout) rootView, listViewDevice, llSearchTips,
          llUpdateToAnotherApp, slRefresh, tvAddCamera, tvHighwaysMonitoring, tvSearchCamera,
          tvSearchTips, tvTitleBar, tvToUpdate, tvUpdateToWiseCamera);
    }
    // The message carries the qualified name, e.g. "com.valvitra.neteye_ds:id/tv_title_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
