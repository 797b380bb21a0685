/*
 * Holds typed references to the views of the activity_main_neteye layout, whose root is a
 * LinearLayout. Both inflate methods end in bind, and callers with a view tree already built can
 * call bind directly. bind looks up all twelve child views by id in a fixed order. It builds the
 * object only when every view is found; otherwise it throws a NullPointerException naming the
 * first missing id. An instance holds only these view references, which never change after
 * construction.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valvitra.neteye_ds.R;

public final class ActivityMainNeteyeBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to LinearLayout, so getRoot returns the same object the
   * caller inflated or supplied.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemCamera;

  @NonNull
  public final TextView itemDemo;

  @NonNull
  public final TextView itemShop;

  @NonNull
  public final TextView itemUser;

  @NonNull
  public final TextView itemWebrtc;

  @NonNull
  public final LinearLayout llAgreement;

  /**
   * A typed lookup, so the view under the mainViewPager id must be a ViewPager or a subclass; a
   * view of any other class fails with ClassCastException at the assignment in bind, not with the
   * missing-view error.
   */
  @NonNull
  public final ViewPager mainViewPager;

  @NonNull
  public final TextView tvAuthorize;

  @NonNull
  public final TextView tvChildrenPrivacyPolicy;

  @NonNull
  public final TextView tvPrivacyClause;

  @NonNull
  public final TextView tvPrivacyClauseTips;

  @NonNull
  public final TextView tvServiceAgreement;

  /**
   * Private, so instances come only from bind, which passes every argument only after a non-null
   * lookup.
   */
  private ActivityMainNeteyeBinding(@NonNull LinearLayout rootView, @NonNull TextView itemCamera,
      @NonNull TextView itemDemo, @NonNull TextView itemShop, @NonNull TextView itemUser,
      @NonNull TextView itemWebrtc, @NonNull LinearLayout llAgreement,
      @NonNull ViewPager mainViewPager, @NonNull TextView tvAuthorize,
      @NonNull TextView tvChildrenPrivacyPolicy, @NonNull TextView tvPrivacyClause,
      @NonNull TextView tvPrivacyClauseTips, @NonNull TextView tvServiceAgreement) {
    this.rootView = rootView;
    this.itemCamera = itemCamera;
    this.itemDemo = itemDemo;
    this.itemShop = itemShop;
    this.itemUser = itemUser;
    this.itemWebrtc = itemWebrtc;
    this.llAgreement = llAgreement;
    this.mainViewPager = mainViewPager;
    this.tvAuthorize = tvAuthorize;
    this.tvChildrenPrivacyPolicy = tvChildrenPrivacyPolicy;
    this.tvPrivacyClause = tvPrivacyClause;
    this.tvPrivacyClauseTips = tvPrivacyClauseTips;
    this.tvServiceAgreement = tvServiceAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root gets no layout params from a parent, and the
   * caller must put getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityMainNeteyeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainNeteyeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params and
    // inflate returns the layout's own root. With true, inflate would return the parent, and bind
    // would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_main_neteye, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainNeteyeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this labeled block, with id still holding the id that
    // failed, and only a full pass reaches the return. The order decides which view is reported:
    // if both item_demo and tv_authorize are absent, the message names item_demo.
    missingId: {
      id = R.id.item_camera;
      TextView itemCamera = ViewBindings.findChildViewById(rootView, id);
      if (itemCamera == null) {
        break missingId;
      }

      id = R.id.item_demo;
      TextView itemDemo = ViewBindings.findChildViewById(rootView, id);
      if (itemDemo == null) {
        break missingId;
      }

      id = R.id.item_shop;
      TextView itemShop = ViewBindings.findChildViewById(rootView, id);
      if (itemShop == null) {
        break missingId;
      }

      id = R.id.item_user;
      TextView itemUser = ViewBindings.findChildViewById(rootView, id);
      if (itemUser == null) {
        break missingId;
      }

      id = R.id.item_webrtc;
      TextView itemWebrtc = ViewBindings.findChildViewById(rootView, id);
      if (itemWebrtc == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.mainViewPager;
      ViewPager mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.tv_authorize;
      TextView tvAuthorize = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorize == null) {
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

      id = R.id.tv_privacy_clause_tips;
      TextView tvPrivacyClauseTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyClauseTips == null) {
        break missingId;
      }

      id = R.id.tv_service_agreement;
      TextView tvServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceAgreement == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if every
      // child was found.
      return new ActivityMainNeteyeBinding((LinearLayout) rootView, itemCamera, itemDemo, itemShop,
          itemUser, itemWebrtc, llAgreement, mainViewPager, tvAuthorize, tvChildrenPrivacyPolicy,
          tvPrivacyClause, tvPrivacyClauseTips, tvServiceAgreement);
    }
    // Reached only through a break; converts the numeric id into its full resource name, package,
    // type and entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, so a missing view reports
    // one id only, the first that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
