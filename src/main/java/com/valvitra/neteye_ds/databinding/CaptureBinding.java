/*
 * Binds the capture layout, which, unlike the other bindings here, is inflated straight into a
 * caller-supplied parent instead of producing a root of its own. inflate attaches the layout under
 * parent and then binds on parent itself, so getRoot returns that parent. bind requires the back
 * image button, the SurfaceView preview and the ViewfinderView to be found under it and throws
 * otherwise.
 */
package com.valvitra.neteye_ds.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvitra.neteye_ds.R;
import com.valvitra.qrcode.view.ViewfinderView;

public final class CaptureBinding implements ViewBinding {
  /**
   * Typed as plain View and never cast, since the root is whatever container the caller passed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton captureImageviewBack;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private CaptureBinding(@NonNull View rootView, @NonNull ImageButton captureImageviewBack,
      @NonNull SurfaceView previewView, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.captureImageviewBack = captureImageviewBack;
    this.previewView = previewView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the lookups run on it; this check fails at once with the
    // parameter name as the message, instead of failing later in bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this overload attaches the inflated content to parent. Its return
    // value is not needed because bind searches parent.
    inflater.inflate(R.layout.capture, parent);
    return bind(parent);
  }

  @NonNull
  public static CaptureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.capture_imageview_back;
      ImageButton captureImageviewBack = ViewBindings.findChildViewById(rootView, id);
      if (captureImageviewBack == null) {
        break missingId;
      }

      id = R.id.preview_view;
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      return new CaptureBinding(rootView, captureImageviewBack, previewView, viewfinderView);
    }
    // Reached only from a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
