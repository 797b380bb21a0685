/*
 * Wraps the fragment_hud layout, a RelativeLayout root holding an ImageButton, five TextViews and
 * a TableLayout, in an object with one final field per view. inflate turns R.layout.fragment_hud
 * into a view tree and defers to bind. bind finds each required child by id, then either returns a
 * fully populated binding or throws, naming the first id it could not find.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class FragmentHudBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to RelativeLayout for getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonToggleDebug;

  @NonNull
  public final TextView encoderStatCall;

  @NonNull
  public final TextView hudStatBwe;

  @NonNull
  public final TextView hudStatConnection;

  @NonNull
  public final TextView hudStatVideoRecv;

  @NonNull
  public final TextView hudStatVideoSend;

  @NonNull
  public final TableLayout hudviewContainer;

  /**
   * Private constructor: instances exist only once bind has confirmed all seven views.
   */
  private FragmentHudBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonToggleDebug, @NonNull TextView encoderStatCall,
      @NonNull TextView hudStatBwe, @NonNull TextView hudStatConnection,
      @NonNull TextView hudStatVideoRecv, @NonNull TextView hudStatVideoSend,
      @NonNull TableLayout hudviewContainer) {
    this.rootView = rootView;
    this.buttonToggleDebug = buttonToggleDebug;
    this.encoderStatCall = encoderStatCall;
    this.hudStatBwe = hudStatBwe;
    this.hudStatConnection = hudStatConnection;
    this.hudStatVideoRecv = hudStatVideoRecv;
    this.hudStatVideoSend = hudStatVideoSend;
    this.hudviewContainer = hudviewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHudBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call yields the layout root; attaching is done by addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHudBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order; if hud_stat_connection is missing, for example, the three
    // earlier checks pass, id is left at R.id.hud_stat_connection, and the three views after it
    // are never searched.
    missingId: {
      id = R.id.button_toggle_debug;
      ImageButton buttonToggleDebug = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleDebug == null) {
        break missingId;
      }

      id = R.id.encoder_stat_call;
      TextView encoderStatCall = ViewBindings.findChildViewById(rootView, id);
      if (encoderStatCall == null) {
        break missingId;
      }

      id = R.id.hud_stat_bwe;
      TextView hudStatBwe = ViewBindings.findChildViewById(rootView, id);
      if (hudStatBwe == null) {
        break missingId;
      }

      id = R.id.hud_stat_connection;
      TextView hudStatConnection = ViewBindings.findChildViewById(rootView, id);
      if (hudStatConnection == null) {
        break missingId;
      }

      id = R.id.hud_stat_video_recv;
      TextView hudStatVideoRecv = ViewBindings.findChildViewById(rootView, id);
      if (hudStatVideoRecv == null) {
        break missingId;
      }

      id = R.id.hud_stat_video_send;
      TextView hudStatVideoSend = ViewBindings.findChildViewById(rootView, id);
      if (hudStatVideoSend == null) {
        break missingId;
      }

      id = R.id.hudview_container;
      TableLayout hudviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (hudviewContainer == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a root of another type raises
      // ClassCastException only when no child is missing.
      return new FragmentHudBinding((RelativeLayout) rootView, buttonToggleDebug, encoderStatCall,
          hudStatBwe, hudStatConnection, hudStatVideoRecv, hudStatVideoSend, hudviewContainer);
    }
    // For example, "com.valvitra.neteye_ds:id/hud_stat_bwe" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
