/*
 * Binds the tab_text_icon layout, a LinearLayout root with one image view and one text view, to
 * typed fields. inflate creates the view tree and hands it to bind. bind checks that both children
 * exist by ID before building the binding, and otherwise throws a NullPointerException naming the
 * missing one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class TabTextIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView textview;

  private TabTextIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageview,
      @NonNull TextView textview) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.textview = textview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTextIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTextIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still lets its layout params apply to the root.
    // The root is added to the parent below only when asked, and then the parent must not be null.
    View root = inflater.inflate(R.layout.tab_text_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTextIconBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageview;
      // The image view is checked first, so if both children are absent the error names
      // R.id.imageview.
      ImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.textview;
      TextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      return new TabTextIconBinding((LinearLayout) rootView, imageview, textview);
    }
    // getResourceName turns the numeric ID that failed into its full resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
