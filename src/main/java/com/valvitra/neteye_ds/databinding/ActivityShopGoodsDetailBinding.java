/*
 * Binds the views of the goods detail layout to typed final fields, so callers reach them without
 * repeated findViewById calls. Callers either call inflate, which builds the tree from
 * R.layout.activity_shop_goods_detail and hands it to bind, or call bind on a tree they already
 * hold. bind looks up nineteen required views in a fixed order and stops at the first one absent,
 * throwing with that view's resource name. Only a complete lookup builds an instance, so every
 * public field is non-null for the object's whole life.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ActivityShopGoodsDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, private and exposed through getRoot; bind casts it to
   * RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout LLButtons;

  @NonNull
  public final LinearLayout LLInfo;

  @NonNull
  public final RelativeLayout RLItem;

  @NonNull
  public final Button btnAddToCart;

  @NonNull
  public final Button btnBuyNow;

  @NonNull
  public final Button btnCollection;

  @NonNull
  public final Button btnShopCart;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageBanner;

  @NonNull
  public final RecyclerView recyclerViewGoodsDetail;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvDepiction;

  @NonNull
  public final TextView tvGoodsLevel;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final TextView tvKeyword;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductArea;

  @NonNull
  public final TextView tvSeller;

  @NonNull
  public final TextView tvSpecialTips;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor only stores them.
   */
  private ActivityShopGoodsDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout LLButtons, @NonNull LinearLayout LLInfo,
      @NonNull RelativeLayout RLItem, @NonNull Button btnAddToCart, @NonNull Button btnBuyNow,
      @NonNull Button btnCollection, @NonNull Button btnShopCart, @NonNull ImageView ivImage,
      @NonNull ImageView ivImageBanner, @NonNull RecyclerView recyclerViewGoodsDetail,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView tvDepiction,
      @NonNull TextView tvGoodsLevel, @NonNull TextView tvGoodsName, @NonNull TextView tvKeyword,
      @NonNull TextView tvPrice, @NonNull TextView tvProductArea, @NonNull TextView tvSeller,
      @NonNull TextView tvSpecialTips) {
    this.rootView = rootView;
    this.LLButtons = LLButtons;
    this.LLInfo = LLInfo;
    this.RLItem = RLItem;
    this.btnAddToCart = btnAddToCart;
    this.btnBuyNow = btnBuyNow;
    this.btnCollection = btnCollection;
    this.btnShopCart = btnShopCart;
    this.ivImage = ivImage;
    this.ivImageBanner = ivImageBanner;
    this.recyclerViewGoodsDetail = recyclerViewGoodsDetail;
    this.refreshLayout = refreshLayout;
    this.tvDepiction = tvDepiction;
    this.tvGoodsLevel = tvGoodsLevel;
    this.tvGoodsName = tvGoodsName;
    this.tvKeyword = tvKeyword;
    this.tvPrice = tvPrice;
    this.tvProductArea = tvProductArea;
    this.tvSeller = tvSeller;
    this.tvSpecialTips = tvSpecialTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static ActivityShopGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, the inflater still uses it to build layout params for the root even though
   * attachment is deferred; when attachToParent is true, parent must be non-null or addView fails
   * with a NullPointerException.
   */
  @NonNull
  public static ActivityShopGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps the returned value as the inflated root;
    // with true, LayoutInflater would return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_shop_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopGoodsDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the first view not found.
    int id;
    // Any break jumps past the return to the error path below; the block itself always ends in a
    // return, so the error path runs only after a break.
    missingId: {
      id = R.id.LL_Buttons;
      // findChildViewById returns null when no view under rootView has the id; its generic result
      // is cast to the declared type, so a view of another class under that id throws
      // ClassCastException instead of yielding null.
      LinearLayout LLButtons = ViewBindings.findChildViewById(rootView, id);
      if (LLButtons == null) {
        break missingId;
      }

      id = R.id.LL_Info;
      LinearLayout LLInfo = ViewBindings.findChildViewById(rootView, id);
      if (LLInfo == null) {
        break missingId;
      }

      id = R.id.RL_item;
      RelativeLayout RLItem = ViewBindings.findChildViewById(rootView, id);
      if (RLItem == null) {
        break missingId;
      }

      id = R.id.btn_add_to_cart;
      Button btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      id = R.id.btn_buy_now;
      Button btnBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNow == null) {
        break missingId;
      }

      id = R.id.btn_collection;
      Button btnCollection = ViewBindings.findChildViewById(rootView, id);
      if (btnCollection == null) {
        break missingId;
      }

      id = R.id.btn_shop_cart;
      Button btnShopCart = ViewBindings.findChildViewById(rootView, id);
      if (btnShopCart == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image_banner;
      ImageView ivImageBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivImageBanner == null) {
        break missingId;
      }

      id = R.id.recycler_view_goods_detail;
      RecyclerView recyclerViewGoodsDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGoodsDetail == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // If the layout lacked R.id.refreshLayout, every earlier lookup would succeed, id would stay
      // at that value, and the later views would never be searched.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_Depiction;
      TextView tvDepiction = ViewBindings.findChildViewById(rootView, id);
      if (tvDepiction == null) {
        break missingId;
      }

      id = R.id.tv_goods_level;
      TextView tvGoodsLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsLevel == null) {
        break missingId;
      }

      id = R.id.tv_GoodsName;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.tv_Keyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_area;
      TextView tvProductArea = ViewBindings.findChildViewById(rootView, id);
      if (tvProductArea == null) {
        break missingId;
      }

      id = R.id.tv_seller;
      TextView tvSeller = ViewBindings.findChildViewById(rootView, id);
      if (tvSeller == null) {
        break missingId;
      }

      id = R.id.tv_special_tips;
      TextView tvSpecialTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialTips == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityShopGoodsDetailBinding((RelativeLayout) rootView, LLButtons, LLInfo,
          RLItem, btnAddToCart, btnBuyNow, btnCollection, btnShopCart, ivImage, ivImageBanner,
          recyclerViewGoodsDetail, refreshLayout, tvDepiction, tvGoodsLevel, tvGoodsName, tvKeyword,
          tvPrice, tvProductArea, tvSeller, tvSpecialTips);
    }
    // Turns the numeric id into its resource name for the message; the local String may share the
    // label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
