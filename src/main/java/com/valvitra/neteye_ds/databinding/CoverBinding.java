/*
 * Typed holder for the cover layout: a logo ImageView, a ProgressBar and four TextViews inside a
 * RelativeLayout. inflate creates the tree, and bind resolves each child by id, in the order the
 * fields are declared, before the private constructor stores them. bind throws a
 * NullPointerException naming the first id it cannot find, so no instance ever has a null field.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class CoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewChannelLogo;

  @NonNull
  public final ProgressBar pbLoad;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productTips1;

  @NonNull
  public final TextView productTips2;

  @NonNull
  public final TextView tvLoadDialog;

  /**
   * Private so that every instance comes out of bind with all six views already resolved.
   */
  private CoverBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageViewChannelLogo,
      @NonNull ProgressBar pbLoad, @NonNull TextView productName, @NonNull TextView productTips1,
      @NonNull TextView productTips2, @NonNull TextView tvLoadDialog) {
    this.rootView = rootView;
    this.imageViewChannelLogo = imageViewChannelLogo;
    this.pbLoad = pbLoad;
    this.productName = productName;
    this.productTips1 = productTips1;
    this.productTips2 = productTips2;
    this.tvLoadDialog = tvLoadDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent lets the inflater give the root layout params suited to parent; false defers
    // attaching to the explicit addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failing lookup breaks out of this block with id still set to the id just tried, which
    // the code after the block turns into the error message.
    missingId: {
      // Mixed-case ids keep their letters, so imageView_Channel_Logo becomes the field
      // imageViewChannelLogo.
      id = R.id.imageView_Channel_Logo;
      ImageView imageViewChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChannelLogo == null) {
        break missingId;
      }

      id = R.id.pb_load;
      ProgressBar pbLoad = ViewBindings.findChildViewById(rootView, id);
      if (pbLoad == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_tips1;
      TextView productTips1 = ViewBindings.findChildViewById(rootView, id);
      if (productTips1 == null) {
        break missingId;
      }

      id = R.id.product_tips2;
      TextView productTips2 = ViewBindings.findChildViewById(rootView, id);
      if (productTips2 == null) {
        break missingId;
      }

      id = R.id.tv_load_dialog;
      TextView tvLoadDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadDialog == null) {
        break missingId;
      }

      // The cast to RelativeLayout raises ClassCastException for a root of another class, instead
      // of the missing-view error.
      return new CoverBinding((RelativeLayout) rootView, imageViewChannelLogo, pbLoad, productName,
          productTips1, productTips2, tvLoadDialog);
    }
    // Only reached after a break inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
