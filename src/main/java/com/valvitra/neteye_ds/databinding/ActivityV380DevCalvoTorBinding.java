/*
 * Binds the device login layout to typed fields: a scan button, a login button, three divider
 * views, three text inputs, container layouts, a spinner and three text views. inflate builds the
 * tree from R.layout.activity_v380_dev_sn_connect and passes it to bind, which looks up fifteen
 * required views in a fixed order and throws with the resource name of the first one absent. Only
 * a complete lookup produces an instance, so each public field is non-null afterwards. The layout
 * resource name does not follow the class name, so edits to this screen belong in
 * activity_v380_dev_sn_connect.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class ActivityV380DevCalvoTorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnScanCode;

  @NonNull
  public final Button devLoginBtn;

  /**
   * Declared as plain View, so whatever class the layout uses for these dividers satisfies the
   * lookup with no narrowing cast.
   */
  @NonNull
  public final View divLine;

  @NonNull
  public final View divLine2;

  @NonNull
  public final View divLine3;

  @NonNull
  public final EditText editDeviceLoginName;

  @NonNull
  public final EditText editDeviceLoginPasswd;

  @NonNull
  public final EditText editDeviceSN;

  @NonNull
  public final RelativeLayout layoutDeviceSN;

  @NonNull
  public final LinearLayout layoutDeviceType;

  /**
   * The element with this id must be an androidx ConstraintLayout or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final Spinner spinnerDeviceType;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvV380Type;

  /**
   * Private; bind is the only caller and supplies every view, so no field is ever null.
   */
  private ActivityV380DevCalvoTorBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnScanCode, @NonNull Button devLoginBtn, @NonNull View divLine,
      @NonNull View divLine2, @NonNull View divLine3, @NonNull EditText editDeviceLoginName,
      @NonNull EditText editDeviceLoginPasswd, @NonNull EditText editDeviceSN,
      @NonNull RelativeLayout layoutDeviceSN, @NonNull LinearLayout layoutDeviceType,
      @NonNull ConstraintLayout layoutTop, @NonNull Spinner spinnerDeviceType,
      @NonNull TextView tvFinish, @NonNull TextView tvTitle, @NonNull TextView tvV380Type) {
    this.rootView = rootView;
    this.btnScanCode = btnScanCode;
    this.devLoginBtn = devLoginBtn;
    this.divLine = divLine;
    this.divLine2 = divLine2;
    this.divLine3 = divLine3;
    this.editDeviceLoginName = editDeviceLoginName;
    this.editDeviceLoginPasswd = editDeviceLoginPasswd;
    this.editDeviceSN = editDeviceSN;
    this.layoutDeviceSN = layoutDeviceSN;
    this.layoutDeviceType = layoutDeviceType;
    this.layoutTop = layoutTop;
    this.spinnerDeviceType = spinnerDeviceType;
    this.tvFinish = tvFinish;
    this.tvTitle = tvTitle;
    this.tvV380Type = tvV380Type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV380DevCalvoTorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and stays detached until the caller
    // adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV380DevCalvoTorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root itself while still deriving
    // layout params from a non-null parent; if attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.activity_v380_dev_sn_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV380DevCalvoTorBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on the error path, it holds the id of the first view not
    // found.
    int id;
    missingId: {
      // Lookups run in a fixed order: if both btnScanCode and tv_title were absent, only
      // btnScanCode would be reported, because the first break ends the search.
      id = R.id.btnScanCode;
      ImageButton btnScanCode = ViewBindings.findChildViewById(rootView, id);
      if (btnScanCode == null) {
        break missingId;
      }

      id = R.id.devLoginBtn;
      Button devLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (devLoginBtn == null) {
        break missingId;
      }

      id = R.id.divLine;
      View divLine = ViewBindings.findChildViewById(rootView, id);
      if (divLine == null) {
        break missingId;
      }

      id = R.id.divLine2;
      View divLine2 = ViewBindings.findChildViewById(rootView, id);
      if (divLine2 == null) {
        break missingId;
      }

      id = R.id.divLine3;
      View divLine3 = ViewBindings.findChildViewById(rootView, id);
      if (divLine3 == null) {
        break missingId;
      }

      id = R.id.editDeviceLoginName;
      EditText editDeviceLoginName = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceLoginName == null) {
        break missingId;
      }

      id = R.id.editDeviceLoginPasswd;
      EditText editDeviceLoginPasswd = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceLoginPasswd == null) {
        break missingId;
      }

      id = R.id.editDeviceSN;
      EditText editDeviceSN = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceSN == null) {
        break missingId;
      }

      id = R.id.layoutDeviceSN;
      RelativeLayout layoutDeviceSN = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceSN == null) {
        break missingId;
      }

      id = R.id.layoutDeviceType;
      LinearLayout layoutDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceType == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.spinnerDeviceType;
      Spinner spinnerDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_v380_type;
      TextView tvV380Type = ViewBindings.findChildViewById(rootView, id);
      if (tvV380Type == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new ActivityV380DevCalvoTorBinding((RelativeLayout) rootView, btnScanCode, devLoginBtn,
          divLine, divLine2, divLine3, editDeviceLoginName, editDeviceLoginPasswd, editDeviceSN,
          layoutDeviceSN, layoutDeviceType, layoutTop, spinnerDeviceType, tvFinish, tvTitle,
          tvV380Type);
    }
    // getResourceName gives the package-qualified name, so the message names the exact view that
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException instead of returning null, which keeps bind's @NonNull
    // result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
