/*
 * Binds the item_recylerview_goods_detail layout, in which the root is the only bound view, so
 * getRoot and ivGoodsItem return the same ResizableImageView object. The inflate overloads build
 * the view tree and pass its root to bind, which rejects null and casts the root.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvitra.neteye_ds.R;

public final class ItemRecylerviewGoodsDetailBinding implements ViewBinding {
  @NonNull
  private final com.valvitra.utils.ResizableImageView rootView;

  @NonNull
  public final com.valvitra.utils.ResizableImageView ivGoodsItem;

  private ItemRecylerviewGoodsDetailBinding(@NonNull com.valvitra.utils.ResizableImageView rootView,
      @NonNull com.valvitra.utils.ResizableImageView ivGoodsItem) {
    this.rootView = rootView;
    this.ivGoodsItem = ivGoodsItem;
  }

  @Override
  @NonNull
  public com.valvitra.utils.ResizableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecylerviewGoodsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to derive layout params from, and the root is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecylerviewGoodsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recylerview_goods_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecylerviewGoodsDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no child to look up, so the root itself is cast. A root of any other type
    // throws ClassCastException here.
    com.valvitra.utils.ResizableImageView ivGoodsItem = (com.valvitra.utils.ResizableImageView) rootView;

    return new ItemRecylerviewGoodsDetailBinding((com.valvitra.utils.ResizableImageView) rootView,
        ivGoodsItem);
  }
}
