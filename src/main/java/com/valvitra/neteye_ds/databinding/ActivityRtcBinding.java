/*
 * Gives typed access to the twenty named views of the activity_rtc layout under a ConstraintLayout
 * root: three LinearLayouts, three Buttons, a WebRTC SurfaceViewRenderer and thirteen TextViews.
 * inflate creates the tree and delegates to bind. bind resolves each id in a fixed order and
 * either throws on the first one it cannot find or passes all twenty views to the private
 * constructor. No view is optional, so a layout variant lacking any of these ids cannot be bound
 * at all.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

import org.webrtc.SurfaceViewRenderer;

public final class ActivityRtcBinding implements ViewBinding {
  /**
   * The view that bind received, kept as a ConstraintLayout. getRoot returns this same object,
   * never a new inflation.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout LLayoutTips;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnStopVideo;

  @NonNull
  public final Button btnTestCall;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Declared with org.webrtc's SurfaceViewRenderer. The generic lookup in bind assigns without a
   * check, so if R.id.localVideo is another view class, that assignment throws a
   * ClassCastException rather than the missing-id NullPointerException.
   */
  @NonNull
  public final SurfaceViewRenderer localVideo;

  @NonNull
  public final LinearLayout remoteVideoLl;

  @NonNull
  public final TextView tvCaller;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvHowTo;

  @NonNull
  public final TextView tvMasterControln;

  @NonNull
  public final TextView tvRemoteDeviceInfo;

  @NonNull
  public final TextView tvSetPasswd;

  @NonNull
  public final TextView tvStopVideo;

  @NonNull
  public final TextView tvSwitchLocalCamera;

  @NonNull
  public final TextView tvSwitchPeerCamera;

  @NonNull
  public final TextView tvTipToBuy;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUserInfo;

  private ActivityRtcBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout LLayoutTips, @NonNull Button btnExit, @NonNull Button btnStopVideo,
      @NonNull Button btnTestCall, @NonNull LinearLayout linearLayout,
      @NonNull SurfaceViewRenderer localVideo, @NonNull LinearLayout remoteVideoLl,
      @NonNull TextView tvCaller, @NonNull TextView tvCharge, @NonNull TextView tvExit,
      @NonNull TextView tvHowTo, @NonNull TextView tvMasterControln,
      @NonNull TextView tvRemoteDeviceInfo, @NonNull TextView tvSetPasswd,
      @NonNull TextView tvStopVideo, @NonNull TextView tvSwitchLocalCamera,
      @NonNull TextView tvSwitchPeerCamera, @NonNull TextView tvTipToBuy, @NonNull TextView tvTips,
      @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.LLayoutTips = LLayoutTips;
    this.btnExit = btnExit;
    this.btnStopVideo = btnStopVideo;
    this.btnTestCall = btnTestCall;
    this.linearLayout = linearLayout;
    this.localVideo = localVideo;
    this.remoteVideoLl = remoteVideoLl;
    this.tvCaller = tvCaller;
    this.tvCharge = tvCharge;
    this.tvExit = tvExit;
    this.tvHowTo = tvHowTo;
    this.tvMasterControln = tvMasterControln;
    this.tvRemoteDeviceInfo = tvRemoteDeviceInfo;
    this.tvSetPasswd = tvSetPasswd;
    this.tvStopVideo = tvStopVideo;
    this.tvSwitchLocalCamera = tvSwitchLocalCamera;
    this.tvSwitchPeerCamera = tvSwitchPeerCamera;
    this.tvTipToBuy = tvTipToBuy;
    this.tvTips = tvTips;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers
    // need no cast to use layout-specific methods.
    return rootView;
  }

  @NonNull
  public static ActivityRtcBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false. Inflating with true would return parent instead of the
    // new view, which bind could not use. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_rtc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtcBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: every step writes id before searching, so breaking out leaves id set to the
    // view that was not found. Once one view is missing, later ids are never searched.
    missingId: {
      // Field names drop the underscores from ids, so LLayout_tips becomes LLayoutTips and keeps
      // its capitals.
      id = R.id.LLayout_tips;
      LinearLayout LLayoutTips = ViewBindings.findChildViewById(rootView, id);
      if (LLayoutTips == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_stop_video;
      Button btnStopVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnStopVideo == null) {
        break missingId;
      }

      id = R.id.btn_test_call;
      Button btnTestCall = ViewBindings.findChildViewById(rootView, id);
      if (btnTestCall == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.localVideo;
      SurfaceViewRenderer localVideo = ViewBindings.findChildViewById(rootView, id);
      if (localVideo == null) {
        break missingId;
      }

      id = R.id.remoteVideoLl;
      LinearLayout remoteVideoLl = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoLl == null) {
        break missingId;
      }

      id = R.id.tv_caller;
      TextView tvCaller = ViewBindings.findChildViewById(rootView, id);
      if (tvCaller == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_how_to;
      TextView tvHowTo = ViewBindings.findChildViewById(rootView, id);
      if (tvHowTo == null) {
        break missingId;
      }

      id = R.id.tv_master_controln;
      TextView tvMasterControln = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterControln == null) {
        break missingId;
      }

      id = R.id.tv_remote_device_info;
      TextView tvRemoteDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoteDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_set_passwd;
      TextView tvSetPasswd = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPasswd == null) {
        break missingId;
      }

      id = R.id.tv_stop_video;
      TextView tvStopVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvStopVideo == null) {
        break missingId;
      }

      id = R.id.tv_switch_local_camera;
      TextView tvSwitchLocalCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchLocalCamera == null) {
        break missingId;
      }

      id = R.id.tv_switch_peer_camera;
      TextView tvSwitchPeerCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchPeerCamera == null) {
        break missingId;
      }

      id = R.id.tv_tip_to_buy;
      TextView tvTipToBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvTipToBuy == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Each view is the non-null
      // result of the checks above.
      return new ActivityRtcBinding((ConstraintLayout) rootView, LLayoutTips, btnExit, btnStopVideo,
          btnTestCall, linearLayout, localVideo, remoteVideoLl, tvCaller, tvCharge, tvExit, tvHowTo,
          tvMasterControln, tvRemoteDeviceInfo, tvSetPasswd, tvStopVideo, tvSwitchLocalCamera,
          tvSwitchPeerCamera, tvTipToBuy, tvTips, tvUserInfo);
    }
    // Example: with every view present except tv_charge, the block exits after the ninth lookup,
    // id is R.id.tv_charge, and getResourceName turns it into a full name ending in id/tv_charge
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
