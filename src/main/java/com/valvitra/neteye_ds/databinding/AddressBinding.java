/*
 * Gives callers typed references to the views of the address layout, so they don't look them up by
 * id themselves. Either inflate overload creates the view tree and hands it to bind. bind finds
 * each required child by id in a fixed order and calls the private constructor only after every
 * lookup succeeds, so every public field is non-null once an instance exists. If any lookup fails,
 * bind stops at that view and throws a NullPointerException naming its resource, and getRoot
 * returns the LinearLayout the fields were found under.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;

public final class AddressBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout; a root of any other class makes bind
   * throw ClassCastException instead of returning a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ImgDelivery;

  @NonNull
  public final Button btnCancle;

  @NonNull
  public final Button btnSubmitAddress;

  @NonNull
  public final EditText editAddress;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editOtherMsg;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final ImageView imageViewLine;

  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final Spinner spinner2;

  @NonNull
  public final Spinner spinner3;

  @NonNull
  public final Spinner spinner4;

  @NonNull
  public final TextView tipAddresInfo;

  @NonNull
  public final TextView tvMobLocation;

  @NonNull
  public final TextView tvSetAddress;

  /**
   * Private so that bind is the only way to build an instance; it stores what it receives, and
   * bind passes the references only after checking each one for null.
   */
  private AddressBinding(@NonNull LinearLayout rootView, @NonNull ImageView ImgDelivery,
      @NonNull Button btnCancle, @NonNull Button btnSubmitAddress, @NonNull EditText editAddress,
      @NonNull EditText editName, @NonNull EditText editOtherMsg, @NonNull EditText editPhone,
      @NonNull ImageView imageViewLine, @NonNull Spinner spinner1, @NonNull Spinner spinner2,
      @NonNull Spinner spinner3, @NonNull Spinner spinner4, @NonNull TextView tipAddresInfo,
      @NonNull TextView tvMobLocation, @NonNull TextView tvSetAddress) {
    this.rootView = rootView;
    this.ImgDelivery = ImgDelivery;
    this.btnCancle = btnCancle;
    this.btnSubmitAddress = btnSubmitAddress;
    this.editAddress = editAddress;
    this.editName = editName;
    this.editOtherMsg = editOtherMsg;
    this.editPhone = editPhone;
    this.imageViewLine = imageViewLine;
    this.spinner1 = spinner1;
    this.spinner2 = spinner2;
    this.spinner3 = spinner3;
    this.spinner4 = spinner4;
    this.tipAddresInfo = tipAddresInfo;
    this.tvMobLocation = tvMobLocation;
    this.tvSetAddress = tvSetAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent
   * during inflation.
   */
  @NonNull
  public static AddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but false so the inflater can build the root's layout params from parent while
    // leaving the attaching to the next step; with attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: each failed lookup breaks out of it and skips the constructor call, with id
    // still holding the id of the view that was not found. Because the lookups run in this order,
    // when several views are missing only the first one listed here is reported.
    missingId: {
      // id is set before each lookup so that the code after the block can name the view that
      // failed.
      id = R.id.ImgDelivery;
      ImageView ImgDelivery = ViewBindings.findChildViewById(rootView, id);
      if (ImgDelivery == null) {
        break missingId;
      }

      // Field names follow the ids converted to camel case, as btn_cancle becomes btnCancle and
      // imageView_line becomes imageViewLine.
      id = R.id.btn_cancle;
      Button btnCancle = ViewBindings.findChildViewById(rootView, id);
      if (btnCancle == null) {
        break missingId;
      }

      id = R.id.btnSubmitAddress;
      Button btnSubmitAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitAddress == null) {
        break missingId;
      }

      id = R.id.edit_address;
      EditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editOtherMsg;
      EditText editOtherMsg = ViewBindings.findChildViewById(rootView, id);
      if (editOtherMsg == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      EditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.imageView_line;
      ImageView imageViewLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine == null) {
        break missingId;
      }

      id = R.id.spinner1;
      Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      id = R.id.spinner2;
      Spinner spinner2 = ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      id = R.id.spinner3;
      Spinner spinner3 = ViewBindings.findChildViewById(rootView, id);
      if (spinner3 == null) {
        break missingId;
      }

      id = R.id.spinner4;
      Spinner spinner4 = ViewBindings.findChildViewById(rootView, id);
      if (spinner4 == null) {
        break missingId;
      }

      id = R.id.tip_addres_info;
      TextView tipAddresInfo = ViewBindings.findChildViewById(rootView, id);
      if (tipAddresInfo == null) {
        break missingId;
      }

      id = R.id.tv_mob_location;
      TextView tvMobLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvMobLocation == null) {
        break missingId;
      }

      id = R.id.tv_set_address;
      TextView tvSetAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAddress == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the cast assumes the layout root is a
      // LinearLayout.
      return new AddressBinding((LinearLayout) rootView, ImgDelivery, btnCancle, btnSubmitAddress,
          editAddress, editName, editOtherMsg, editPhone, imageViewLine, spinner1, spinner2,
          spinner3, spinner4, tipAddresInfo, tvMobLocation, tvSetAddress);
    }
    // The label and this local share a name without clashing, because Java keeps labels in a
    // separate namespace. getResourceName turns the stored int into the resource's full name in
    // package:type/entry form, so a missing edit_name gives a message ending in id/edit_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
