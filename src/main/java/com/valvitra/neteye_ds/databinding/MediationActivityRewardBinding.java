/*
 * Binds the mediation_activity_reward layout: a ConstraintLayout root with two Buttons and a
 * TextView, each found by id. inflate creates the tree and calls bind. bind looks up bt_load,
 * bt_show and tv_media_id in turn and throws naming the first that is missing, so every field it
 * sets is non-null.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class MediationActivityRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btLoad;

  @NonNull
  public final Button btShow;

  @NonNull
  public final TextView tvMediaId;

  private MediationActivityRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btLoad, @NonNull Button btShow, @NonNull TextView tvMediaId) {
    this.rootView = rootView;
    this.btLoad = btLoad;
    this.btShow = btShow;
    this.tvMediaId = tvMediaId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediationActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built. The view is added below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.mediation_activity_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediationActivityRewardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its id.
    int id;
    missingId: {
      // Because id is set before the null test, the code after the block can name exactly which of
      // the three lookups failed.
      id = R.id.bt_load;
      Button btLoad = ViewBindings.findChildViewById(rootView, id);
      if (btLoad == null) {
        break missingId;
      }

      id = R.id.bt_show;
      Button btShow = ViewBindings.findChildViewById(rootView, id);
      if (btShow == null) {
        break missingId;
      }

      id = R.id.tv_media_id;
      TextView tvMediaId = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaId == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type throws
      // ClassCastException rather than the missing-view message.
      return new MediationActivityRewardBinding((ConstraintLayout) rootView, btLoad, btShow,
          tvMediaId);
    }
    // For example, if bt_show is absent, bt_load has already been found, tv_media_id is never
    // checked, and the message ends in ":id/bt_show".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
