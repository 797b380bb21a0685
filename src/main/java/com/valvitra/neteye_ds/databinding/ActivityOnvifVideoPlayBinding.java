/*
 * Holds typed references to the views of the activity_onvif_video_play layout, whose root is a
 * RelativeLayout. The root is exposed twice, as getRoot and as activityPlay. A
 * StandardGSYVideoPlayer is the only child looked up by id. inflate creates the layout and passes
 * its root to bind. bind fails with a NullPointerException when the player is missing.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valvitra.neteye_ds.R;

public final class ActivityOnvifVideoPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityPlay;

  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  private ActivityOnvifVideoPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPlay, @NonNull StandardGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.activityPlay = activityPlay;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnvifVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnvifVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so bind receives the layout root and not the parent;
    // attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_onvif_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnvifVideoPlayBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // video_player is the only lookup, so the error message can only ever name that id.
    missingId: {
      // The root itself serves as activityPlay, so it is cast instead of searched for. A root that
      // is not a RelativeLayout throws ClassCastException before any id is checked.
      RelativeLayout activityPlay = (RelativeLayout) rootView;

      id = R.id.video_player;
      StandardGSYVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The same view object is passed as both the root and activityPlay.
      return new ActivityOnvifVideoPlayBinding((RelativeLayout) rootView, activityPlay,
          videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
