/*
 * Holds typed references to the views of the activity_monitor_demo layout, whose root is a
 * ConstraintLayout. The views include a RecyclerView, a RecyclerRefreshLayout, a LinearLayout and
 * five text views. inflate creates the layout and passes its root to bind. bind resolves each of
 * the eight children by id, one after another. A null result from any lookup aborts construction
 * with a NullPointerException naming that id; otherwise an immutable holder of the eight
 * references is returned.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.base.RecyclerRefreshLayout;

public final class ActivityMonitorDemoBinding implements ViewBinding {
  /**
   * The ConstraintLayout handed to bind; getRoot gives back this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout LLButtons;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A type from a utility package; bind assigns the lookup to this type, so a view of another
   * class under the refreshLayout id throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RecyclerRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvAiCamera;

  @NonNull
  public final TextView tvAiCameraTips;

  @NonNull
  public final TextView tvPrivacyClause;

  @NonNull
  public final TextView tvServiceAgreement;

  @NonNull
  public final TextView tvShareTips;

  /**
   * Private; every argument comes from bind after its null check.
   */
  private ActivityMonitorDemoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout LLButtons, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerRefreshLayout refreshLayout, @NonNull TextView tvAiCamera,
      @NonNull TextView tvAiCameraTips, @NonNull TextView tvPrivacyClause,
      @NonNull TextView tvServiceAgreement, @NonNull TextView tvShareTips) {
    this.rootView = rootView;
    this.LLButtons = LLButtons;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvAiCamera = tvAiCamera;
    this.tvAiCameraTips = tvAiCameraTips;
    this.tvPrivacyClause = tvPrivacyClause;
    this.tvServiceAgreement = tvServiceAgreement;
    this.tvShareTips = tvShareTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMonitorDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMonitorDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false. This keeps the returned view as the
    // layout root for bind, and the parent supplies only layout params.
    View root = inflater.inflate(R.layout.activity_monitor_demo, parent, false);
    // A null parent combined with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMonitorDemoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // The first null lookup breaks here with id naming that view; a full pass returns from inside
    // the block. The order matters when several are missing: lacking recycler_view and
    // tv_share_tips reports recycler_view.
    missingId: {
      id = R.id.LL_buttons;
      LinearLayout LLButtons = ViewBindings.findChildViewById(rootView, id);
      if (LLButtons == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      RecyclerRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_ai_camera;
      TextView tvAiCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvAiCamera == null) {
        break missingId;
      }

      id = R.id.tv_ai_camera_tips;
      TextView tvAiCameraTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAiCameraTips == null) {
        break missingId;
      }

      id = R.id.tv_privacy_clause;
      TextView tvPrivacyClause = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyClause == null) {
        break missingId;
      }

      id = R.id.tv_service_agreement;
      TextView tvServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAgreement == null) {
        break missingId;
      }

      id = R.id.tv_share_tips;
      TextView tvShareTips = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTips == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after all lookups
      // succeed.
      return new ActivityMonitorDemoBinding((ConstraintLayout) rootView, LLButtons, recyclerView,
          refreshLayout, tvAiCamera, tvAiCameraTips, tvPrivacyClause, tvServiceAgreement,
          tvShareTips);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
