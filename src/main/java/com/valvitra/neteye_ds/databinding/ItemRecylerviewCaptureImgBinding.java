/*
 * Wraps the item_recylerview_capture_img layout, a CardView root holding an image view and four
 * text views, in an object with a non-null field per view. inflate creates the tree and passes it
 * to bind. bind takes the root as cardView, then resolves the other views by ID in order, throwing
 * with the resource name of the first absent one. cardView and getRoot therefore return the same
 * view.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ItemRecylerviewCaptureImgBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root, not a child; it is set from the same reference as rootView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView itemCameraCaptureImage;

  @NonNull
  public final TextView itemDetectorResultTv;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSharetowx;

  private ItemRecylerviewCaptureImgBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView itemCameraCaptureImage, @NonNull TextView itemDetectorResultTv,
      @NonNull TextView tvDelete, @NonNull TextView tvSave, @NonNull TextView tvSharetowx) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.itemCameraCaptureImage = itemCameraCaptureImage;
    this.itemDetectorResultTv = itemDetectorResultTv;
    this.tvDelete = tvDelete;
    this.tvSave = tvSave;
    this.tvSharetowx = tvSharetowx;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecylerviewCaptureImgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecylerviewCaptureImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so it is driven only by attachToParent, which needs
    // a non-null parent when true.
    View root = inflater.inflate(R.layout.item_recylerview_capture_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecylerviewCaptureImgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before id is first assigned; it is not a lookup and cannot break, so id is always set
      // whenever the code after the block is reached. A root that is not a CardView fails with
      // ClassCastException.
      CardView cardView = (CardView) rootView;

      // From here on, each step writes id before searching, so a break leaves the missing view's
      // ID in id.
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

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_sharetowx;
      TextView tvSharetowx = ViewBindings.findChildViewById(rootView, id);
      if (tvSharetowx == null) {
        break missingId;
      }

      return new ItemRecylerviewCaptureImgBinding((CardView) rootView, cardView,
          itemCameraCaptureImage, itemDetectorResultTv, tvDelete, tvSave, tvSharetowx);
    }
    // For example, a layout lacking tv_save passes the first three lookups, then breaks and
    // reports a name of the form package:id/tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
