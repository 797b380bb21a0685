/*
 * Binds the item_recylerview_shop layout: a CardView root with a LinearLayout, a RelativeLayout,
 * two ImageViews and eight TextViews, each located by id. inflate builds the tree and passes its
 * root to bind. bind resolves the children in one fixed order and stops at the first it cannot
 * find, so a later missing view is reported only once every earlier one exists. The root is
 * exposed through both getRoot and the public cardView field.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ItemRecylerviewShopBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout LLInfo;

  @NonNull
  public final RelativeLayout RLItem;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageBanner;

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
   * Only bind calls this private constructor. It passes the root twice, as rootView and as
   * cardView, so both fields refer to one view.
   */
  private ItemRecylerviewShopBinding(@NonNull CardView rootView, @NonNull LinearLayout LLInfo,
      @NonNull RelativeLayout RLItem, @NonNull CardView cardView, @NonNull ImageView ivImage,
      @NonNull ImageView ivImageBanner, @NonNull TextView tvDepiction,
      @NonNull TextView tvGoodsLevel, @NonNull TextView tvGoodsName, @NonNull TextView tvKeyword,
      @NonNull TextView tvPrice, @NonNull TextView tvProductArea, @NonNull TextView tvSeller,
      @NonNull TextView tvSpecialTips) {
    this.rootView = rootView;
    this.LLInfo = LLInfo;
    this.RLItem = RLItem;
    this.cardView = cardView;
    this.ivImage = ivImage;
    this.ivImageBanner = ivImageBanner;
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
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecylerviewShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecylerviewShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Attaching is done below, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_recylerview_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecylerviewShopBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its id.
    int id;
    // Each lookup stores its id in id before testing for null. That is what lets the code after
    // the block name the view that was missing.
    missingId: {
      // Several ids here mix cases (LL_Info, tv_Depiction, tv_GoodsName, tv_Keyword). The R.id
      // names used in these lookups must match the layout's spelling exactly.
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

      // The root is cast rather than looked up, so it needs no id check. A root of another type
      // throws ClassCastException here, even if the two layouts above were found.
      CardView cardView = (CardView) rootView;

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

      // All twelve child lookups have returned non-null by this point, which upholds the @NonNull
      // contract of every public field.
      return new ItemRecylerviewShopBinding((CardView) rootView, LLInfo, RLItem, cardView, ivImage,
          ivImageBanner, tvDepiction, tvGoodsLevel, tvGoodsName, tvKeyword, tvPrice, tvProductArea,
          tvSeller, tvSpecialTips);
    }
    // Only one id is ever reported. For example, if tv_price and tv_seller are both missing, the
    // block exits at tv_price, and the message ends in ":id/tv_price".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
