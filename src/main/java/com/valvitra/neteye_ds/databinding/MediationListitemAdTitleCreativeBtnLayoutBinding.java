/*
 * Wraps one inflated list-item layout whose root is a RelativeLayout. It exposes the root and
 * twelve child views as final fields, so callers need no findViewById calls. Either inflate
 * overload builds the view tree and hands it to bind, or a caller passes an already inflated tree
 * straight to bind. bind looks up each required child by resource id in a fixed order and calls
 * the private constructor only when all twelve are found; otherwise it throws. Once built, the
 * object only holds these references and keeps no other state.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class MediationListitemAdTitleCreativeBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root itself into this field rather than
   * finding it by id, so the two references always match.
   */
  @NonNull
  public final RelativeLayout adTitleCreativeBtnLayout;

  @NonNull
  public final LinearLayout appInfo;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final Button btnListitemCreative;

  @NonNull
  public final TextView packageSize;

  @NonNull
  public final TextView permissionsContent;

  @NonNull
  public final TextView permissionsUrl;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final TextView regUrl;

  @NonNull
  public final RelativeLayout ttAdLogo;

  @NonNull
  public final TextView tvListitemAdTitle;

  @NonNull
  public final TextView versionName;

  /**
   * The constructor is private, so instances come only from bind. bind passes views it has already
   * found and cast, and the constructor adds no checks of its own.
   */
  private MediationListitemAdTitleCreativeBtnLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adTitleCreativeBtnLayout, @NonNull LinearLayout appInfo,
      @NonNull TextView appName, @NonNull TextView authorName, @NonNull Button btnListitemCreative,
      @NonNull TextView packageSize, @NonNull TextView permissionsContent,
      @NonNull TextView permissionsUrl, @NonNull TextView privacyAgreement,
      @NonNull TextView regUrl, @NonNull RelativeLayout ttAdLogo,
      @NonNull TextView tvListitemAdTitle, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.adTitleCreativeBtnLayout = adTitleCreativeBtnLayout;
    this.appInfo = appInfo;
    this.appName = appName;
    this.authorName = authorName;
    this.btnListitemCreative = btnListitemCreative;
    this.packageSize = packageSize;
    this.permissionsContent = permissionsContent;
    this.permissionsUrl = permissionsUrl;
    this.privacyAgreement = privacyAgreement;
    this.regUrl = regUrl;
    this.ttAdLogo = ttAdLogo;
    this.tvListitemAdTitle = tvListitemAdTitle;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Use this for a view not yet placed in any parent. With a null parent the inflater has no
   * parent to build layout params from, so the root's layout_ attributes from the XML are not
   * applied here.
   */
  @NonNull
  public static MediationListitemAdTitleCreativeBtnLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediationListitemAdTitleCreativeBtnLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the layout's own root is returned rather than parent.
    // parent is passed only so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.mediation_listitem_ad_title_creative_btn_layout, parent, false);
    // Attaching is done by hand after inflation. A caller that sets attachToParent to true must
    // pass a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If bind throws, a root that was already attached stays
    // in parent.
    return bind(root);
  }

  @NonNull
  public static MediationListitemAdTitleCreativeBtnLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast before any child lookup. A root that is not a RelativeLayout therefore
      // fails with ClassCastException before a missing child could be reported.
      RelativeLayout adTitleCreativeBtnLayout = (RelativeLayout) rootView;

      // id is assigned before each lookup so that, after a break, it still holds the id just
      // searched for. For example, if app_name is absent, id stays R.id.app_name and the message
      // names that view.
      id = R.id.app_info;
      // findChildViewById is generic, so the declared type on the left decides the cast. A view
      // with this id that is not a LinearLayout throws ClassCastException here, not the
      // missing-view error.
      LinearLayout appInfo = ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.author_name;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.btn_listitem_creative;
      Button btnListitemCreative = ViewBindings.findChildViewById(rootView, id);
      if (btnListitemCreative == null) {
        break missingId;
      }

      id = R.id.package_size;
      TextView packageSize = ViewBindings.findChildViewById(rootView, id);
      if (packageSize == null) {
        break missingId;
      }

      id = R.id.permissions_content;
      TextView permissionsContent = ViewBindings.findChildViewById(rootView, id);
      if (permissionsContent == null) {
        break missingId;
      }

      id = R.id.permissions_url;
      TextView permissionsUrl = ViewBindings.findChildViewById(rootView, id);
      if (permissionsUrl == null) {
        break missingId;
      }

      id = R.id.privacy_agreement;
      TextView privacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.reg_url;
      TextView regUrl = ViewBindings.findChildViewById(rootView, id);
      if (regUrl == null) {
        break missingId;
      }

      id = R.id.tt_ad_logo;
      RelativeLayout ttAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (ttAdLogo == null) {
        break missingId;
      }

      id = R.id.tv_listitem_ad_title;
      TextView tvListitemAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListitemAdTitle == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. The root is passed twice: once as
      // rootView and once as adTitleCreativeBtnLayout.
      return new MediationListitemAdTitleCreativeBtnLayoutBinding((RelativeLayout) rootView,
          adTitleCreativeBtnLayout, appInfo, appName, authorName, btnListitemCreative,
          packageSize, permissionsContent, permissionsUrl, privacyAgreement, regUrl, ttAdLogo,
          tvListitemAdTitle, versionName);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // with something like id/app_name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown with the id name. A layout edited to drop or rename a view
    // therefore fails at bind time instead of at the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
