/*
 * Wraps the scan_qrcode layout with direct references to its back ImageButton, camera SurfaceView
 * and ViewfinderView. inflate adds the layout's views into a caller-supplied parent. bind then
 * finds the three views under that parent. The parent itself becomes the root that getRoot
 * returns.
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

public final class ScanQrcodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton captureImageviewBack;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ScanQrcodeBinding(@NonNull View rootView,
      @NonNull ImageButton captureImageviewBack, @NonNull SurfaceView previewView,
      @NonNull ViewfinderView viewfinderView) {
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
  public static ScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent is rejected here before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so bind is given parent and
    // searches its children; getRoot later returns parent.
    inflater.inflate(R.layout.scan_qrcode, parent);
    return bind(parent);
  }

  @NonNull
  public static ScanQrcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // For example, if preview_view is absent, id still holds R.id.preview_view when the block
    // exits, viewfinder_view is never looked up, and the exception names
    // com.valvitra.neteye_ds:id/preview_view.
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

      return new ScanQrcodeBinding(rootView, captureImageviewBack, previewView, viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
