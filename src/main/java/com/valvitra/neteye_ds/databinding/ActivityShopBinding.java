/*
 * Gives typed access to the activity_shop layout under a ConstraintLayout root: a LinearLayout,
 * three Buttons, a SwipeRefreshLayout and a RecyclerView. Callers use inflate, which builds the
 * tree and calls bind, or call bind on an existing view. bind looks up all six ids in order and
 * throws a NullPointerException naming the first one it cannot find. The binding therefore either
 * holds every view or is never created.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ActivityShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout LLButtons;

  @NonNull
  public final Button btnExpressQuery;

  @NonNull
  public final Button btnUseGuide;

  @NonNull
  public final Button btnXmDemo;

  /**
   * An androidx SwipeRefreshLayout, found by id like the rest. bind does not check whether it
   * wraps shopRecyclerView, only that both exist below the root.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView shopRecyclerView;

  private ActivityShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout LLButtons, @NonNull Button btnExpressQuery,
      @NonNull Button btnUseGuide, @NonNull Button btnXmDemo,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView shopRecyclerView) {
    this.rootView = rootView;
    this.LLButtons = LLButtons;
    this.btnExpressQuery = btnExpressQuery;
    this.btnUseGuide = btnUseGuide;
    this.btnXmDemo = btnXmDemo;
    this.refreshLayout = refreshLayout;
    this.shopRecyclerView = shopRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root's layout parameters are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so inflate returns the new view, not parent. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field LLButtons comes from the id LL_Buttons with the underscore dropped. id is set
      // first, so a break reports this name.
      id = R.id.LL_Buttons;
      LinearLayout LLButtons = ViewBindings.findChildViewById(rootView, id);
      if (LLButtons == null) {
        break missingId;
      }

      id = R.id.btn_express_query;
      Button btnExpressQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnExpressQuery == null) {
        break missingId;
      }

      id = R.id.btn_use_guide;
      Button btnUseGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnUseGuide == null) {
        break missingId;
      }

      id = R.id.btn_xm_demo;
      Button btnXmDemo = ViewBindings.findChildViewById(rootView, id);
      if (btnXmDemo == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.shop_recycler_view;
      RecyclerView shopRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shopRecyclerView == null) {
        break missingId;
      }

      return new ActivityShopBinding((ConstraintLayout) rootView, LLButtons, btnExpressQuery,
          btnUseGuide, btnXmDemo, refreshLayout, shopRecyclerView);
    }
    // Example: with LL_Buttons present and btn_express_query absent, id is R.id.btn_express_query
    // and the message ends with a resource name ending in id/btn_express_query.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
