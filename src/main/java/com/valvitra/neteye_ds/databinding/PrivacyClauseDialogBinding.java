/*
 * Gives typed references to the twelve required child views of the privacy_clause_dialog layout,
 * whose root is a ConstraintLayout. inflate produces the view tree, attaches it to a parent only
 * on request, and passes the root to bind, which can also wrap a tree inflated elsewhere. bind
 * looks up every child by ID and builds the binding only if none is absent, so all public fields
 * are non-null. The buttons, check box and texts are exposed as found; no listener, text or
 * checked state is set in this class.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class PrivacyClauseDialogBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; the cast in bind ties it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnDisagree;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final ImageView imageViewLine;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final TextView tvAdditionalMessage;

  @NonNull
  public final TextView tvChildrenPrivacyPolicy;

  @NonNull
  public final TextView tvPrivacyClause;

  @NonNull
  public final TextView tvReminder;

  @NonNull
  public final TextView tvServiceAgreement;

  @NonNull
  public final TextView tvTips;

  /**
   * Private: bind is the only caller, after every argument was checked for null.
   */
  private PrivacyClauseDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAgree,
      @NonNull Button btnDisagree, @NonNull CheckBox cbAgreement, @NonNull ImageView imageViewLine,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout llAgreement,
      @NonNull TextView tvAdditionalMessage, @NonNull TextView tvChildrenPrivacyPolicy,
      @NonNull TextView tvPrivacyClause, @NonNull TextView tvReminder,
      @NonNull TextView tvServiceAgreement, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.cbAgreement = cbAgreement;
    this.imageViewLine = imageViewLine;
    this.linearLayout2 = linearLayout2;
    this.llAgreement = llAgreement;
    this.tvAdditionalMessage = tvAdditionalMessage;
    this.tvChildrenPrivacyPolicy = tvChildrenPrivacyPolicy;
    this.tvPrivacyClause = tvPrivacyClause;
    this.tvReminder = tvReminder;
    this.tvServiceAgreement = tvServiceAgreement;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyClauseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyClauseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is only used to build LayoutParams; attach is always false here so the
    // step below decides.
    View root = inflater.inflate(R.layout.privacy_clause_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and the first null one breaks out; id keeps that ID so the
   * message below names the one that failed.
   */
  @NonNull
  public static PrivacyClauseDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_agree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_disagree;
      Button btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.imageView_line;
      ImageView imageViewLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.tv_additional_message;
      TextView tvAdditionalMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalMessage == null) {
        break missingId;
      }

      id = R.id.tv_children_privacy_policy;
      TextView tvChildrenPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvChildrenPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_clause;
      TextView tvPrivacyClause = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyClause == null) {
        break missingId;
      }

      // Example: if tv_Reminder is absent, the nine views before it were found,
      // tv_service_agreement and tv_Tips are never looked up, and id holds R.id.tv_Reminder.
      id = R.id.tv_Reminder;
      TextView tvReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvReminder == null) {
        break missingId;
      }

      id = R.id.tv_service_agreement;
      TextView tvServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAgreement == null) {
        break missingId;
      }

      id = R.id.tv_Tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // findChildViewById searches inside rootView, not rootView itself, so the root enters only
      // through this cast, which throws ClassCastException for a root that is not a
      // ConstraintLayout.
      return new PrivacyClauseDialogBinding((ConstraintLayout) rootView, btnAgree, btnDisagree,
          cbAgreement, imageViewLine, linearLayout2, llAgreement, tvAdditionalMessage,
          tvChildrenPrivacyPolicy, tvPrivacyClause, tvReminder, tvServiceAgreement, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and carries the resource name of the first missing ID only.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
