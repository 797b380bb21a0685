/*
 * Holds typed references to the views of the activity_privacy_clause layout, whose root is a
 * RelativeLayout. The four views are a back button and three text views, under the same ids and
 * types that ActivityPrivacyChildrenBinding looks up in its own layout. The inflate methods
 * inflate the layout and hand its root to bind. bind checks each child in turn and returns the
 * finished object only when all four exist. Otherwise it throws a NullPointerException naming the
 * missing id.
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

public final class ActivityPrivacyClauseBinding implements ViewBinding {
  /**
   * The RelativeLayout passed to bind; getRoot returns this same object.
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
   * Private constructor, reached only from bind once every lookup is non-null.
   */
  private ActivityPrivacyClauseBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBack,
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
  public static ActivityPrivacyClauseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyClauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent supplies only layout params and bind gets
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_privacy_clause, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyClauseBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // A failed lookup leaves the block with id holding its id. The first failure wins: if
    // tv_Privacy_Clause and tv_Privacy_Clause_Title are both missing, only tv_Privacy_Clause is
    // reported.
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

      // Only reached after all four lookups succeed. A root that is not a RelativeLayout throws
      // ClassCastException.
      return new ActivityPrivacyClauseBinding((RelativeLayout) rootView, btnBack, tvBack,
          tvPrivacyClause, tvPrivacyClauseTitle);
    }
    // Converts the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
