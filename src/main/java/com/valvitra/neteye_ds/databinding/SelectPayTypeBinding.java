/*
 * Holds typed references to twelve child views of the select_pay_type layout, whose root is a
 * LinearLayout. Callers either inflate the layout, optionally adding it to a parent, or pass an
 * already inflated root to bind. Both routes end in bind, which looks up each id in turn and
 * builds the binding only when every lookup succeeds. A missing view stops construction with a
 * NullPointerException naming that id, so a binding never holds a null field.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class SelectPayTypeBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the view passed to bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names mirror the layout ids with underscores removed, e.g. R.id.LL_Title fills LLTitle
   * and R.id.imageView_line2 fills imageViewLine2.
   */
  @NonNull
  public final RelativeLayout LLTitle;

  @NonNull
  public final RelativeLayout RLAliPay;

  @NonNull
  public final RelativeLayout RLWeiXinPay;

  @NonNull
  public final ImageView imageViewAlipay;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final ImageView imageViewLine;

  @NonNull
  public final ImageView imageViewLine2;

  @NonNull
  public final ImageView imageViewWeixin;

  @NonNull
  public final TextView tvAliPay;

  @NonNull
  public final TextView tvAttachMsg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeiXinPay;

  private SelectPayTypeBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout LLTitle,
      @NonNull RelativeLayout RLAliPay, @NonNull RelativeLayout RLWeiXinPay,
      @NonNull ImageView imageViewAlipay, @NonNull ImageView imageViewIcon,
      @NonNull ImageView imageViewLine, @NonNull ImageView imageViewLine2,
      @NonNull ImageView imageViewWeixin, @NonNull TextView tvAliPay, @NonNull TextView tvAttachMsg,
      @NonNull TextView tvTitle, @NonNull TextView tvWeiXinPay) {
    this.rootView = rootView;
    this.LLTitle = LLTitle;
    this.RLAliPay = RLAliPay;
    this.RLWeiXinPay = RLWeiXinPay;
    this.imageViewAlipay = imageViewAlipay;
    this.imageViewIcon = imageViewIcon;
    this.imageViewLine = imageViewLine;
    this.imageViewLine2 = imageViewLine2;
    this.imageViewWeixin = imageViewWeixin;
    this.tvAliPay = tvAliPay;
    this.tvAttachMsg = tvAttachMsg;
    this.tvTitle = tvTitle;
    this.tvWeiXinPay = tvWeiXinPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached anywhere and gets no layout params
    // built from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from parent without adding it; the add, if requested, is done separately before binding.
    View root = inflater.inflate(R.layout.select_pay_type, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPayTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so on any break the variable names exactly
    // the view that was not found; later ids are not looked up.
    missingId: {
      id = R.id.LL_Title;
      RelativeLayout LLTitle = ViewBindings.findChildViewById(rootView, id);
      if (LLTitle == null) {
        break missingId;
      }

      id = R.id.RL_AliPay;
      RelativeLayout RLAliPay = ViewBindings.findChildViewById(rootView, id);
      if (RLAliPay == null) {
        break missingId;
      }

      id = R.id.RL_WeiXinPay;
      RelativeLayout RLWeiXinPay = ViewBindings.findChildViewById(rootView, id);
      if (RLWeiXinPay == null) {
        break missingId;
      }

      id = R.id.imageView_alipay;
      ImageView imageViewAlipay = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlipay == null) {
        break missingId;
      }

      id = R.id.imageView_icon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.imageView_line;
      ImageView imageViewLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine == null) {
        break missingId;
      }

      id = R.id.imageView_line2;
      ImageView imageViewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine2 == null) {
        break missingId;
      }

      id = R.id.imageView_weixin;
      ImageView imageViewWeixin = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWeixin == null) {
        break missingId;
      }

      id = R.id.tv_AliPay;
      TextView tvAliPay = ViewBindings.findChildViewById(rootView, id);
      if (tvAliPay == null) {
        break missingId;
      }

      id = R.id.tv_AttachMsg;
      TextView tvAttachMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_WeiXinPay;
      TextView tvWeiXinPay = ViewBindings.findChildViewById(rootView, id);
      if (tvWeiXinPay == null) {
        break missingId;
      }

      // bind accepts any View, but this cast throws ClassCastException unless rootView is a
      // LinearLayout; the twelve lookups above do not check the root's type.
      return new SelectPayTypeBinding((LinearLayout) rootView, LLTitle, RLAliPay, RLWeiXinPay,
          imageViewAlipay, imageViewIcon, imageViewLine, imageViewLine2, imageViewWeixin, tvAliPay,
          tvAttachMsg, tvTitle, tvWeiXinPay);
    }
    // getResourceName yields "package:type/entry", e.g. "com.valvitra.neteye_ds:id/tv_WeiXinPay"
    // when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // With two views missing, e.g. RL_AliPay and tv_title, only
    // com.valvitra.neteye_ds:id/RL_AliPay is reported, because lookup stops at the first failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
