/*
 * Binds a screen layout rooted at a CoordinatorLayout and exposes twelve of its views as final
 * fields. Among them are an AppBarLayout, a CollapsingToolbarLayout, an androidx Toolbar, a
 * TabLayout and a ViewPager2. inflate builds the tree and passes it to bind, or a caller binds an
 * existing tree directly. bind looks up every view by id, stops at the first one absent and
 * reports it, and creates the instance only when all twelve are present.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvitra.neteye_ds.R;

public final class MmUserinfoFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imgAuthorAvatar;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ViewPager2 mainViewPager;

  @NonNull
  public final TabLayout tabLayoutHead;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAuthorNickName;

  @NonNull
  public final TextView tvIcpFilings;

  @NonNull
  public final TextView tvIpLocation;

  @NonNull
  public final TextView wxLogOut;

  /**
   * The private constructor receives views that bind has already located and cast. It stores them
   * without checking, so it must not be called from anywhere else.
   */
  private MmUserinfoFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsing,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imgAuthorAvatar,
      @NonNull ImageView ivImage, @NonNull ViewPager2 mainViewPager,
      @NonNull TabLayout tabLayoutHead, @NonNull Toolbar toolbar,
      @NonNull TextView tvAuthorNickName, @NonNull TextView tvIcpFilings,
      @NonNull TextView tvIpLocation, @NonNull TextView wxLogOut) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsing = collapsing;
    this.constraintLayout = constraintLayout;
    this.imgAuthorAvatar = imgAuthorAvatar;
    this.ivImage = ivImage;
    this.mainViewPager = mainViewPager;
    this.tabLayoutHead = tabLayoutHead;
    this.toolbar = toolbar;
    this.tvAuthorNickName = tvAuthorNickName;
    this.tvIcpFilings = tvIcpFilings;
    this.tvIpLocation = tvIpLocation;
    this.wxLogOut = wxLogOut;
  }

  /**
   * Returns the CoordinatorLayout root, typically the view a fragment returns from onCreateView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The caller is then responsible for placing the
   * returned root.
   */
  @NonNull
  public static MmUserinfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MmUserinfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent without
    // being added to it yet.
    View root = inflater.inflate(R.layout.mm_userinfo_fragment, parent, false);
    // The caller must supply a non-null parent whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MmUserinfoFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every required view is checked inside this labeled block. Each failed check breaks out with
    // id still set to the view that was not found.
    missingId: {
      // id is updated before each lookup, so after a break the code below sees the id that failed,
      // for example R.id.app_bar if the app bar is absent.
      id = R.id.app_bar;
      // The generic lookup casts to AppBarLayout on assignment. A view of a different class with
      // this id throws ClassCastException rather than the missing-view error.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.img_author_avatar;
      ImageView imgAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.main_view_pager;
      ViewPager2 mainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout_head;
      TabLayout tabLayoutHead = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutHead == null) {
        break missingId;
      }

      // The declared type is the androidx Toolbar, so the view at this id must be that class, not
      // the platform android.widget.Toolbar, or the cast here fails.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_author_nick_name;
      TextView tvAuthorNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorNickName == null) {
        break missingId;
      }

      id = R.id.tv_icp_filings;
      TextView tvIcpFilings = ViewBindings.findChildViewById(rootView, id);
      if (tvIcpFilings == null) {
        break missingId;
      }

      id = R.id.tv_ip_location;
      TextView tvIpLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvIpLocation == null) {
        break missingId;
      }

      id = R.id.wx_log_out;
      TextView wxLogOut = ViewBindings.findChildViewById(rootView, id);
      if (wxLogOut == null) {
        break missingId;
      }

      // This line is reached only after all twelve lookups succeed. The root is cast to
      // CoordinatorLayout at this point, so a different root type fails here.
      return new MmUserinfoFragmentBinding((CoordinatorLayout) rootView, appBar, collapsing,
          constraintLayout, imgAuthorAvatar, ivImage, mainViewPager, tabLayoutHead, toolbar,
          tvAuthorNickName, tvIcpFilings, tvIpLocation, wxLogOut);
    }
    // Converts the failing numeric id into its resource name so that the exception names the view
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
