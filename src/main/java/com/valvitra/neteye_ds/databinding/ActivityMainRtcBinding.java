/*
 * Holds typed references to the views of the activity_main_rtc layout, whose root is a
 * ConstraintLayout. These are six buttons, a check box, an image button, an image view and three
 * text views. The inflate methods inflate the layout and hand its root to bind. bind finds each
 * child by id in declaration order and constructs the object only when all twelve are present. If
 * any lookup returns null, construction stops and a NullPointerException carries the resource name
 * of that id. Apart from these final view references, an instance has no state.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ActivityMainRtcBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this exact object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnKeepaliveActivity;

  @NonNull
  public final Button btnMasterControln;

  @NonNull
  public final Button btnOpenFloatwindow;

  @NonNull
  public final Button btnTestCall;

  @NonNull
  public final Button btnTestCallOld;

  @NonNull
  public final Button btnUnbindService;

  /**
   * Typed as CheckBox, so the view under cb_start_webrtcservice must be that class or a subclass;
   * otherwise the assignment in bind throws ClassCastException before the null check runs.
   */
  @NonNull
  public final CheckBox cbStartWebrtcservice;

  @NonNull
  public final ImageButton imageButtonFinish;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final TextView tvCaller;

  @NonNull
  public final TextView tvStartWebrtcserviceTips;

  /**
   * Private constructor: bind is the only caller, and it passes each view only after checking it
   * is non-null.
   */
  private ActivityMainRtcBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnKeepaliveActivity, @NonNull Button btnMasterControln,
      @NonNull Button btnOpenFloatwindow, @NonNull Button btnTestCall, @NonNull Button btnTestCallOld,
      @NonNull Button btnUnbindService, @NonNull CheckBox cbStartWebrtcservice,
      @NonNull ImageButton imageButtonFinish, @NonNull ImageView ivQrcode,
      @NonNull TextView sampleText, @NonNull TextView tvCaller,
      @NonNull TextView tvStartWebrtcserviceTips) {
    this.rootView = rootView;
    this.btnKeepaliveActivity = btnKeepaliveActivity;
    this.btnMasterControln = btnMasterControln;
    this.btnOpenFloatwindow = btnOpenFloatwindow;
    this.btnTestCall = btnTestCall;
    this.btnTestCallOld = btnTestCallOld;
    this.btnUnbindService = btnUnbindService;
    this.cbStartWebrtcservice = cbStartWebrtcservice;
    this.imageButtonFinish = imageButtonFinish;
    this.ivQrcode = ivQrcode;
    this.sampleText = sampleText;
    this.tvCaller = tvCaller;
    this.tvStartWebrtcserviceTips = tvStartWebrtcserviceTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, leaving the caller to place getRoot() in a
   * hierarchy.
   */
  @NonNull
  public static ActivityMainRtcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainRtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent contributes only layout params and the returned
    // view is the layout root that bind expects. Attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_main_rtc, parent, false);
    // parent must not be null when attachToParent is true, since addView is invoked on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainRtcBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // Each break leaves this labeled block with id set to the view that was not found, and skips
    // the constructor call. With btn_test_call and tv_caller both missing, the error reports
    // btn_test_call, because it is looked up first.
    missingId: {
      id = R.id.btn_keepalive_activity;
      Button btnKeepaliveActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnKeepaliveActivity == null) {
        break missingId;
      }

      id = R.id.btn_master_controln;
      Button btnMasterControln = ViewBindings.findChildViewById(rootView, id);
      if (btnMasterControln == null) {
        break missingId;
      }

      id = R.id.btn_open_floatwindow;
      Button btnOpenFloatwindow = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenFloatwindow == null) {
        break missingId;
      }

      id = R.id.btn_test_call;
      Button btnTestCall = ViewBindings.findChildViewById(rootView, id);
      if (btnTestCall == null) {
        break missingId;
      }

      id = R.id.btn_test_call_old;
      Button btnTestCallOld = ViewBindings.findChildViewById(rootView, id);
      if (btnTestCallOld == null) {
        break missingId;
      }

      id = R.id.btn_unbind_service;
      Button btnUnbindService = ViewBindings.findChildViewById(rootView, id);
      if (btnUnbindService == null) {
        break missingId;
      }

      id = R.id.cb_start_webrtcservice;
      CheckBox cbStartWebrtcservice = ViewBindings.findChildViewById(rootView, id);
      if (cbStartWebrtcservice == null) {
        break missingId;
      }

      id = R.id.imageButton_finish;
      ImageButton imageButtonFinish = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonFinish == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.sample_text;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.tv_caller;
      TextView tvCaller = ViewBindings.findChildViewById(rootView, id);
      if (tvCaller == null) {
        break missingId;
      }

      id = R.id.tv_start_webrtcservice_tips;
      TextView tvStartWebrtcserviceTips = ViewBindings.findChildViewById(rootView, id);
      if (tvStartWebrtcserviceTips == null) {
        break missingId;
      }

      // Only reached when all twelve lookups succeeded. The root cast throws ClassCastException
      // for a root of any class other than ConstraintLayout.
      return new ActivityMainRtcBinding((ConstraintLayout) rootView, btnKeepaliveActivity,
          btnMasterControln, btnOpenFloatwindow, btnTestCall, btnTestCallOld, btnUnbindService,
          cbStartWebrtcservice, imageButtonFinish, ivQrcode, sampleText, tvCaller,
          tvStartWebrtcserviceTips);
    }
    // Resolves the failing numeric id to its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports just the first missing view; views after it in the order are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
