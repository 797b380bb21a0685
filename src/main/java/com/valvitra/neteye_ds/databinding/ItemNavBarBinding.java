/*
 * Binds the item_nav_bar layout, a LinearLayout root holding two image views, a nested layout and
 * a title text view, so that callers can reach each one as a non-null field. inflate builds the
 * tree and hands it to bind. bind looks the four views up by ID in order and either constructs the
 * binding or throws, naming the first missing ID.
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

public final class ItemNavBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout nav;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView tou;

  private ItemNavBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout nav, @NonNull TextView title, @NonNull ImageView tou) {
    this.rootView = rootView;
    this.back = back;
    this.nav = nav;
    this.title = title;
    this.tou = tou;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; adding to it happens below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_nav_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavBarBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it pointing at the view that was not
    // found; for example, a missing title produces a message ending in package:id/title.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.nav;
      LinearLayout nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tou;
      ImageView tou = ViewBindings.findChildViewById(rootView, id);
      if (tou == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for any other root type.
      return new ItemNavBarBinding((LinearLayout) rootView, back, nav, title, tou);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
