/*
 * Binds a small layout with a LinearLayout root holding one EditText and two Buttons, and exposes
 * them as final fields. inflate creates the tree and forwards it to bind, which finds the three
 * views by id in order and throws, naming the first one absent.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class NumberUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edt;

  @NonNull
  public final Button numAdd;

  @NonNull
  public final Button numSub;

  private NumberUpdateBinding(@NonNull LinearLayout rootView, @NonNull EditText edt,
      @NonNull Button numAdd, @NonNull Button numSub) {
    this.rootView = rootView;
    this.edt = edt;
    this.numAdd = numAdd;
    this.numSub = numSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the LinearLayout root is returned. It is added to parent below
    // only if attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.number_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in the order edt, numAdd, numSub. If both buttons are absent, only numAdd is
    // reported.
    missingId: {
      id = R.id.edt;
      EditText edt = ViewBindings.findChildViewById(rootView, id);
      if (edt == null) {
        break missingId;
      }

      id = R.id.numAdd;
      Button numAdd = ViewBindings.findChildViewById(rootView, id);
      if (numAdd == null) {
        break missingId;
      }

      id = R.id.numSub;
      Button numSub = ViewBindings.findChildViewById(rootView, id);
      if (numSub == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three children were found.
      return new NumberUpdateBinding((LinearLayout) rootView, edt, numAdd, numSub);
    }
    // The numeric id is turned into its resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
