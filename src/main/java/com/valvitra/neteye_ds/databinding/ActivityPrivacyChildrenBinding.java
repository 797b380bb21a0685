/*
 * Holds typed references to the views of the activity_privacy_children layout, whose root is a
 * RelativeLayout. These are a back button and three text views. Both inflate methods pass the
 * inflated root to bind. bind looks up the four children in order and builds the object only when
 * none is null. A missing view raises a NullPointerException with its resource name. The ids and
 * field types are the same ones ActivityPrivacyClauseBinding uses for its own layout.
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

public final class ActivityPrivacyChildrenBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout, and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvPrivacyClause;

  @NonNull
  public final TextView tvPrivacyClauseTitle;

  /**
   * Private, so only bind creates instances, and it does so after all four lookups return
   * non-null.
   */
  private ActivityPrivacyChildrenBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBack,
      @NonNull TextView tvBack, @NonNull TextView tvPrivacyClause,
      @NonNull TextView tvPrivacyClauseTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvBack = tvBack;
    this.tvPrivacyClause = tvPrivacyClause;
    this.tvPrivacyClauseTitle = tvPrivacyClauseTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyChildrenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyChildrenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind searches. The
    // parent contributes layout params only.
    View root = inflater.inflate(R.layout.activity_privacy_children, parent, false);
    // Requires a non-null parent when true, as addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyChildrenBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // Any null lookup breaks out with id set to that view's id. The order picks what is reported:
    // if btn_back and tv_back are both absent, btn_back is named.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_Privacy_Clause;
      TextView tvPrivacyClause = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyClause == null) {
        break missingId;
      }

      id = R.id.tv_Privacy_Clause_Title;
      TextView tvPrivacyClauseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyClauseTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root other than RelativeLayout, even when all
      // four children exist.
      return new ActivityPrivacyChildrenBinding((RelativeLayout) rootView, btnBack, tvBack,
          tvPrivacyClause, tvPrivacyClauseTitle);
    }
    // Resolves the failing id to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
