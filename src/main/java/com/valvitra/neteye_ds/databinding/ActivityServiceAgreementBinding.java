/*
 * Gives typed access to the activity_service_agreement layout: one Button and three TextViews
 * under a RelativeLayout root. The static inflate methods build the tree and defer to bind. bind
 * resolves btn_back, tv_back, tv_Privacy_Clause and tv_Privacy_Clause_Title in that order, and
 * either throws on the first absent id or constructs the binding.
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

public final class ActivityServiceAgreementBinding implements ViewBinding {
  /**
   * Held as a RelativeLayout. bind's cast to this type fails with a ClassCastException if the root
   * is any other class.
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

  private ActivityServiceAgreementBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBack,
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
  public static ActivityServiceAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view itself, so bind gets the new root rather
    // than parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceAgreementBinding bind(@NonNull View rootView) {
    int id;
    // id is set ahead of each lookup so that, after a break, it still names the missing view. The
    // letter case in the id names, such as tv_Privacy_Clause, carries into the resource name in
    // the message.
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

      return new ActivityServiceAgreementBinding((RelativeLayout) rootView, btnBack, tvBack,
          tvPrivacyClause, tvPrivacyClauseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
