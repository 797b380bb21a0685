/*
 * Wraps the weixin_pay_result layout, whose LinearLayout root has no child fields, so the binding
 * exposes only that root. inflate builds the view and bind checks and casts it.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvitra.neteye_ds.R;

public final class WeixinPayResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WeixinPayResultBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeixinPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeixinPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weixin_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeixinPayResultBinding bind(@NonNull View rootView) {
    // No child lookups run here, so a null root would otherwise reach the constructor; it is
    // rejected up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException at this cast.
    return new WeixinPayResultBinding((LinearLayout) rootView);
  }
}
