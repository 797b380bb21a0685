/*
 * Holds typed references to the views of the fragment_call layout: a RelativeLayout root, four
 * ImageButtons, a LinearLayout, a SeekBar and two TextViews. Callers get an instance in one of two
 * ways. inflate builds the view tree from R.layout.fragment_call and hands it to bind; bind can
 * also be called directly on an existing tree. bind resolves every required id before constructing
 * the object, so a returned binding never holds a null field.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class FragmentCallBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout so callers need
   * no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonCallDisconnect;

  @NonNull
  public final ImageButton buttonCallScalingMode;

  @NonNull
  public final ImageButton buttonCallSwitchCamera;

  @NonNull
  public final ImageButton buttonCallToggleMic;

  @NonNull
  public final LinearLayout buttonsCallContainer;

  @NonNull
  public final SeekBar captureFormatSliderCall;

  @NonNull
  public final TextView captureFormatTextCall;

  @NonNull
  public final TextView contactNameCall;

  /**
   * Private so that every instance passes through bind's checks; each argument is stored as-is in
   * a final field.
   */
  private FragmentCallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonCallDisconnect, @NonNull ImageButton buttonCallScalingMode,
      @NonNull ImageButton buttonCallSwitchCamera, @NonNull ImageButton buttonCallToggleMic,
      @NonNull LinearLayout buttonsCallContainer, @NonNull SeekBar captureFormatSliderCall,
      @NonNull TextView captureFormatTextCall, @NonNull TextView contactNameCall) {
    this.rootView = rootView;
    this.buttonCallDisconnect = buttonCallDisconnect;
    this.buttonCallScalingMode = buttonCallScalingMode;
    this.buttonCallSwitchCamera = buttonCallSwitchCamera;
    this.buttonCallToggleMic = buttonCallToggleMic;
    this.buttonsCallContainer = buttonsCallContainer;
    this.captureFormatSliderCall = captureFormatSliderCall;
    this.captureFormatTextCall = captureFormatTextCall;
    this.contactNameCall = contactNameCall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and no container is available to build the
    // root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so this call returns the inflated root rather than the
    // parent; when attachToParent is set the root is added by hand below, and parent must then be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still set, so only the first missing view
    // in this order is reported; e.g. if button_call_switch_camera is absent, the disconnect and
    // scaling-mode checks pass, id becomes that id, and toggle_mic onward are never looked up.
    missingId: {
      id = R.id.button_call_disconnect;
      ImageButton buttonCallDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallDisconnect == null) {
        break missingId;
      }

      id = R.id.button_call_scaling_mode;
      ImageButton buttonCallScalingMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallScalingMode == null) {
        break missingId;
      }

      id = R.id.button_call_switch_camera;
      ImageButton buttonCallSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallSwitchCamera == null) {
        break missingId;
      }

      id = R.id.button_call_toggle_mic;
      ImageButton buttonCallToggleMic = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallToggleMic == null) {
        break missingId;
      }

      id = R.id.buttons_call_container;
      LinearLayout buttonsCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsCallContainer == null) {
        break missingId;
      }

      id = R.id.capture_format_slider_call;
      SeekBar captureFormatSliderCall = ViewBindings.findChildViewById(rootView, id);
      if (captureFormatSliderCall == null) {
        break missingId;
      }

      id = R.id.capture_format_text_call;
      TextView captureFormatTextCall = ViewBindings.findChildViewById(rootView, id);
      if (captureFormatTextCall == null) {
        break missingId;
      }

      id = R.id.contact_name_call;
      TextView contactNameCall = ViewBindings.findChildViewById(rootView, id);
      if (contactNameCall == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed; a root that is not a RelativeLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new FragmentCallBinding((RelativeLayout) rootView, buttonCallDisconnect,
          buttonCallScalingMode, buttonCallSwitchCamera, buttonCallToggleMic, buttonsCallContainer,
          captureFormatSliderCall, captureFormatTextCall, contactNameCall);
    }
    // getResourceName gives the qualified name, e.g. "com.valvitra.neteye_ds:id/contact_name_call".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
