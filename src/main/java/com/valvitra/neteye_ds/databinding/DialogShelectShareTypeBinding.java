/*
 * Gives typed access to the six TextViews of the dialog_shelect_share_type layout, whose root is a
 * ConstraintLayout. inflate creates the tree and delegates to bind. bind looks up the six children
 * by id and builds the binding only when all are found; otherwise it throws a NullPointerException
 * naming the first id missing in lookup order.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class DialogShelectShareTypeBinding implements ViewBinding {
  /**
   * Stored as a ConstraintLayout, the class bind casts the passed view to; any other root class
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCircleOfFriends;

  @NonNull
  public final TextView tvCopyUrl;

  @NonNull
  public final TextView tvDlTips;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvFriend;

  /**
   * All six view parameters share the TextView type, so the only caller, bind, must keep its
   * argument order aligned with this list; the compiler cannot catch a swap.
   */
  private DialogShelectShareTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvCircleOfFriends, @NonNull TextView tvCopyUrl,
      @NonNull TextView tvDlTips, @NonNull TextView tvFavorite, @NonNull TextView tvFriend) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvCircleOfFriends = tvCircleOfFriends;
    this.tvCopyUrl = tvCopyUrl;
    this.tvDlTips = tvDlTips;
    this.tvFavorite = tvFavorite;
    this.tvFriend = tvFriend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShelectShareTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are built for the root from a parent during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShelectShareTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params here; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_shelect_share_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShelectShareTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if tv_copy_url is absent, tv_cancel and tv_circle_of_friends are found, the
    // third lookup breaks out with id set to tv_copy_url's id, and the exception names it.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_circle_of_friends;
      TextView tvCircleOfFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleOfFriends == null) {
        break missingId;
      }

      id = R.id.tv_copy_url;
      TextView tvCopyUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyUrl == null) {
        break missingId;
      }

      id = R.id.tv_dl_tips;
      TextView tvDlTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDlTips == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_friend;
      TextView tvFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvFriend == null) {
        break missingId;
      }

      return new DialogShelectShareTypeBinding((ConstraintLayout) rootView, tvCancel,
          tvCircleOfFriends, tvCopyUrl, tvDlTips, tvFavorite, tvFriend);
    }
    // Turns the int id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
