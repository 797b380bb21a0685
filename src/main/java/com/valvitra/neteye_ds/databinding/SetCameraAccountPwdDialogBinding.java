/*
 * Binds the set_camera_account_pwd_dialog layout, whose root is a RelativeLayout, to nine typed
 * fields: two buttons, two text inputs, two images and three text views. Both inflate overloads
 * end in bind, which finds each view by id below the root. It constructs the binding only when all
 * nine are present. Otherwise it throws a NullPointerException that names the first id it could
 * not find.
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

public final class SetCameraAccountPwdDialogBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is the same view passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancle;

  @NonNull
  public final Button btnOk;

  /**
   * editAccount and editPasswd are EditText fields, so callers read entered text from them
   * directly; this class adds no listeners or checks.
   */
  @NonNull
  public final EditText editAccount;

  @NonNull
  public final EditText editPasswd;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewLine;

  @NonNull
  public final TextView tvIpaddress;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private SetCameraAccountPwdDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancle, @NonNull Button btnOk, @NonNull EditText editAccount,
      @NonNull EditText editPasswd, @NonNull ImageView imageView,
      @NonNull ImageView imageViewLine, @NonNull TextView tvIpaddress, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancle = btnCancle;
    this.btnOk = btnOk;
    this.editAccount = editAccount;
    this.editPasswd = editPasswd;
    this.imageView = imageView;
    this.imageViewLine = imageViewLine;
    this.tvIpaddress = tvIpaddress;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetCameraAccountPwdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent the root's layout params from the layout file are not
    // applied, and the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetCameraAccountPwdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when not attaching so the inflater can build matching layout params;
    // attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.set_camera_account_pwd_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetCameraAccountPwdDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order follows the field order; with both btn_ok and tv_tips missing, the break
    // happens at btn_ok and tv_tips is never searched.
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

      id = R.id.edit_account;
      EditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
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

      id = R.id.tv_ipaddress;
      TextView tvIpaddress = ViewBindings.findChildViewById(rootView, id);
      if (tvIpaddress == null) {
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

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have already succeeded.
      return new SetCameraAccountPwdDialogBinding((RelativeLayout) rootView, btnCancle, btnOk,
          editAccount, editPasswd, imageView, imageViewLine, tvIpaddress, tvTips, tvTitle);
    }
    // The id left in id is the one that failed, e.g. "com.valvitra.neteye_ds:id/tv_ipaddress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
