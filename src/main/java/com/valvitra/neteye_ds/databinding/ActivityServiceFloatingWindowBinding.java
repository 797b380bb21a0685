/*
 * Gives typed access to the activity_service_floating_window layout: two TextViews and two Buttons
 * under a RelativeLayout root. inflate produces the view tree, and bind fetches flowspeed,
 * hideBtn, updateBtn and usage by id in that order. bind throws a NullPointerException for the
 * first one absent, and otherwise returns a binding whose fields are all non-null.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ActivityServiceFloatingWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names equal the ids here, because those ids have no underscores to strip.
   */
  @NonNull
  public final TextView flowspeed;

  @NonNull
  public final Button hideBtn;

  @NonNull
  public final Button updateBtn;

  @NonNull
  public final TextView usage;

  /**
   * Private, reached only from bind after all four lookups succeed.
   */
  private ActivityServiceFloatingWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView flowspeed, @NonNull Button hideBtn, @NonNull Button updateBtn,
      @NonNull TextView usage) {
    this.rootView = rootView;
    this.flowspeed = flowspeed;
    this.hideBtn = hideBtn;
    this.updateBtn = updateBtn;
    this.usage = usage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled separately from inflation, so the returned root is the inflated view.
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_service_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceFloatingWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flowspeed;
      TextView flowspeed = ViewBindings.findChildViewById(rootView, id);
      if (flowspeed == null) {
        break missingId;
      }

      id = R.id.hideBtn;
      Button hideBtn = ViewBindings.findChildViewById(rootView, id);
      if (hideBtn == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      Button updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.usage;
      TextView usage = ViewBindings.findChildViewById(rootView, id);
      if (usage == null) {
        break missingId;
      }

      return new ActivityServiceFloatingWindowBinding((RelativeLayout) rootView, flowspeed, hideBtn,
          updateBtn, usage);
    }
    // Example: if flowspeed and hideBtn exist but updateBtn does not, id is R.id.updateBtn here
    // and the message ends with a resource name ending in id/updateBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
