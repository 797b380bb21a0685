/*
 * Binds the item_recylerview_img layout: a CardView root holding a LinearLayout, an ImageView and
 * a TextView, each found by id. inflate creates the tree, using the parent only for layout params,
 * and then calls bind. bind resolves the children in a fixed order and stops at the first one that
 * is absent. The cardView field and getRoot return the same root object.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ItemRecylerviewImgBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout LLDescribe;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView itemCameraCaptureImage;

  @NonNull
  public final TextView itemDetectorResultTv;

  private ItemRecylerviewImgBinding(@NonNull CardView rootView,
      @NonNull LinearLayout LLDescribe, @NonNull CardView cardView,
      @NonNull ImageView itemCameraCaptureImage, @NonNull TextView itemDetectorResultTv) {
    this.rootView = rootView;
    this.LLDescribe = LLDescribe;
    this.cardView = cardView;
    this.itemCameraCaptureImage = itemCameraCaptureImage;
    this.itemDetectorResultTv = itemDetectorResultTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecylerviewImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecylerviewImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater attaches nothing. When attachToParent is
    // true the view is added here, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_recylerview_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecylerviewImgBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.LL_describe;
      LinearLayout LLDescribe = ViewBindings.findChildViewById(rootView, id);
      if (LLDescribe == null) {
        break missingId;
      }

      // cardView is the root itself, not a looked-up child, so it needs no id check. A root that
      // is not a CardView throws ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.item_camera_capture_image;
      ImageView itemCameraCaptureImage = ViewBindings.findChildViewById(rootView, id);
      if (itemCameraCaptureImage == null) {
        break missingId;
      }

      id = R.id.item_detector_result_tv;
      TextView itemDetectorResultTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDetectorResultTv == null) {
        break missingId;
      }

      return new ItemRecylerviewImgBinding((CardView) rootView, LLDescribe, cardView,
          itemCameraCaptureImage, itemDetectorResultTv);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // if item_detector_result_tv is absent, getResourceName returns its package:type/entry name
    // and the text ends in ":id/item_detector_result_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
