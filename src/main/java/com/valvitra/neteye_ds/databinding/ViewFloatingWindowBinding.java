/*
 * Binds the view_floating_window layout, a FrameLayout root holding three image views and a
 * VideoView, to typed fields. inflate builds the layout and delegates to bind. bind looks up the
 * four children by ID in the order they are declared, then either constructs the binding with all
 * of them or throws a NullPointerException naming the first ID it could not find.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ViewFloatingWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backFloatingView;

  @NonNull
  public final ImageView closeFloatingView;

  @NonNull
  public final ImageView thumbFloatingView;

  @NonNull
  public final VideoView videoView;

  private ViewFloatingWindowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backFloatingView, @NonNull ImageView closeFloatingView,
      @NonNull ImageView thumbFloatingView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.backFloatingView = backFloatingView;
    this.closeFloatingView = closeFloatingView;
    this.thumbFloatingView = thumbFloatingView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards gives the same result as
    // attaching directly. With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.view_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatingWindowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checked first, so if several children are missing the error reports back_floating_view.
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

      id = R.id.thumb_floating_view;
      ImageView thumbFloatingView = ViewBindings.findChildViewById(rootView, id);
      if (thumbFloatingView == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The generic lookup result is checked against VideoView on assignment, so a view with this
      // ID but another type fails here with ClassCastException.
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewFloatingWindowBinding((FrameLayout) rootView, backFloatingView,
          closeFloatingView, thumbFloatingView, videoView);
    }
    // id still holds the ID whose lookup failed, and its resource name becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
