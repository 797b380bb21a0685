/*
 * Binds the set_passwd_dialog layout, rooted in a RelativeLayout, to seven typed fields: two
 * buttons, one password input, two images and two text views. The inflate overloads produce a root
 * view and hand it to bind, which looks up each field's id under that root in declaration order.
 * Only when every lookup succeeds is the constructor called, so each field is non-null. The first
 * missing id aborts with a NullPointerException.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class SetPasswdDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancle;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editPasswd;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewLine;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private SetPasswdDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancle,
      @NonNull Button btnOk, @NonNull EditText editPasswd, @NonNull ImageView imageView,
      @NonNull ImageView imageViewLine, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    // The constructor is private, so instances come only from bind, which has already found every
    // argument.
    this.rootView = rootView;
    this.btnCancle = btnCancle;
    this.btnOk = btnOk;
    this.editPasswd = editPasswd;
    this.imageView = imageView;
    this.imageViewLine = imageViewLine;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetPasswdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the result's root is not in any
    // view hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetPasswdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout params for the root while
    // leaving the add to the attachToParent check below.
    View root = inflater.inflate(R.layout.set_passwd_dialog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetPasswdDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // For instance, if the root holds every id except edit_passwd, both buttons are found, id is
    // left as R.id.edit_passwd, and control jumps past the return to the throw below.
    missingId: {
      id = R.id.btn_cancle;
      Button btnCancle = ViewBindings.findChildViewById(rootView, id);
      if (btnCancle == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edit_passwd;
      EditText editPasswd = ViewBindings.findChildViewById(rootView, id);
      if (editPasswd == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView_line;
      ImageView imageViewLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new SetPasswdDialogBinding((RelativeLayout) rootView, btnCancle, btnOk, editPasswd,
          imageView, imageViewLine, tvTips, tvTitle);
    }
    // Reports the first missing id in lookup order, e.g. "com.valvitra.neteye_ds:id/tv_tips".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
