/*
 * Gives typed access to the single VideoView in the activity_rtsp_player layout and to its
 * ConstraintLayout root. inflate builds the tree and calls bind. bind returns a binding only when
 * R.id.videoView is found, and otherwise throws a NullPointerException carrying that id's resource
 * name.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ActivityRtspPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView videoView;

  private ActivityRtspPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRtspPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtspPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand afterwards, so the returned root is the new view even
    // when a parent is given. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_rtsp_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtspPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Casts the argument to ConstraintLayout; a root of any other class throws a
      // ClassCastException here.
      return new ActivityRtspPlayerBinding((ConstraintLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
