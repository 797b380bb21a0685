/*
 * Gives typed access to the drag_and_zoom_img layout: two buttons, a LinearLayout, a PhotoView
 * from the PhotoView library and a TextView, under a ConstraintLayout root. inflate builds the
 * tree and calls bind, which resolves the five children by id in declaration order. bind throws a
 * NullPointerException naming the first missing id, so an instance never holds a null field.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.valvitra.neteye_ds.R;

public final class DragAndZoomImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final Button btnShareToFriend;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * The view found at photo_view must be a PhotoView or a subclass. findChildViewById returns a
   * generic type, so a view of another class fails with ClassCastException at the assignment, not
   * with the missing-view error.
   */
  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TextView tvBack;

  /**
   * Private so that only bind, after its null checks, creates instances.
   */
  private DragAndZoomImgBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnShare,
      @NonNull Button btnShareToFriend, @NonNull LinearLayout linearLayout2,
      @NonNull PhotoView photoView, @NonNull TextView tvBack) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.btnShareToFriend = btnShareToFriend;
    this.linearLayout2 = linearLayout2;
    this.photoView = photoView;
    this.tvBack = tvBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DragAndZoomImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragAndZoomImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; false leaves the attaching to the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.drag_and_zoom_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragAndZoomImgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if photo_view is absent, the first three lookups succeed and the fourth breaks
    // out of the block with id equal to R.id.photo_view.
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_share_to_friend;
      Button btnShareToFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnShareToFriend == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires a ConstraintLayout root.
      return new DragAndZoomImgBinding((ConstraintLayout) rootView, btnShare, btnShareToFriend,
          linearLayout2, photoView, tvBack);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
