/*
 * Gives typed references to the five child views of the rtc_floating_window layout, one of them a
 * WebRTC SurfaceViewRenderer. inflate produces the tree, attaches it on request and passes the
 * root to bind, which can also wrap a tree inflated elsewhere. bind finds every child by ID before
 * the private constructor runs, so no public field of a returned binding is null. The binding only
 * holds the views; nothing here sets up video rendering or listeners.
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

import org.webrtc.SurfaceViewRenderer;

public final class RtcFloatingWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backFloatingView;

  @NonNull
  public final ImageView closeFloatingView;

  /**
   * Typed as org.webrtc.SurfaceViewRenderer; the lookup in bind assigns to this type, so a view of
   * another class at the localVideo ID throws ClassCastException.
   */
  @NonNull
  public final SurfaceViewRenderer localVideo;

  /**
   * A LinearLayout, not a renderer; the binding holds only the container.
   */
  @NonNull
  public final LinearLayout remoteVideo;

  @NonNull
  public final TextView tvTips;

  private RtcFloatingWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backFloatingView, @NonNull ImageView closeFloatingView,
      @NonNull SurfaceViewRenderer localVideo, @NonNull LinearLayout remoteVideo,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.backFloatingView = backFloatingView;
    this.closeFloatingView = closeFloatingView;
    this.localVideo = localVideo;
    this.remoteVideo = remoteVideo;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtcFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtcFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; the addView below attaches, and requires parent non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.rtc_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first child whose lookup returns null; id keeps that ID so the message names it.
   */
  @NonNull
  public static RtcFloatingWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.back_floating_view;
      ImageView backFloatingView = ViewBindings.findChildViewById(rootView, id);
      if (backFloatingView == null) {
        break missingId;
      }

      id = R.id.close_floating_view;
      ImageView closeFloatingView = ViewBindings.findChildViewById(rootView, id);
      if (closeFloatingView == null) {
        break missingId;
      }

      id = R.id.localVideo;
      SurfaceViewRenderer localVideo = ViewBindings.findChildViewById(rootView, id);
      if (localVideo == null) {
        break missingId;
      }

      id = R.id.remoteVideo;
      LinearLayout remoteVideo = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideo == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only when all five children were found; the root itself enters through this
      // ConstraintLayout cast.
      return new RtcFloatingWindowBinding((ConstraintLayout) rootView, backFloatingView,
          closeFloatingView, localVideo, remoteVideo, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
