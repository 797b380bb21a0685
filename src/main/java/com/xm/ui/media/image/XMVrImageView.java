/*
 * Shows a picture file either as a flat image or, when its JPEG header carries fisheye metadata,
 * through a VR GL view with a floating fisheye menu. setImagePath reads the header through FunSDK,
 * picks showMode 0 (flat) or 1 (VR) and builds FishEyeParams from the header. loadImage then
 * decodes the bitmap and hands it to the child that matches showMode. Both children are created
 * hidden in the constructor, and the VR view gets the same GestureListener that the layout's own
 * GestureDetector uses. The setResource overloads force flat mode, and setVisibility hides every
 * child when the layout itself is hidden.
 */
package com.xm.ui.media.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lib.FunSDK;
import com.xm.ui.widget.FisheyeMenuView;
import com.xmgl.vrsoft.VRSoftJNI;

import logging.LogHelper;

import app.crypto.BinaryCodec;
import app.briderio.view.FishEyeInfo;

import exif.ExifInfo;
import exif.Type3Exif;
import exif.Type4Exif;
import exif.Type5Exif;

import renderer.VrRendererCallback;

import vr.view.VrGLView;

import fisheye.FishEyeParams;

import util.DpConverter;

import java.io.File;
import java.io.FileDescriptor;

/**
 * Holds an ImageView and a VrGLView on top of each other and shows one of them at a time,
 * according to showMode. loadImage depends on showMode already being set: at -1 it still decodes
 * the file but shows the bitmap in neither child.
 */
public class XMVrImageView extends RelativeLayout {
    public static final int FLAG_NONE = 0;
    public VrGLView vrView;
    public ImageView generalImageView;
    public FisheyeMenuView overlay;
    public GestureDetector gestureDetector;
    public String imagePath;
    /**
     * Drawable resource shown whenever loading fails; it comes from the first styled attribute and
     * defaults to android white.
     */
    public int defaultBackground;

    public int showMode;
    public boolean autoLoad;
    /**
     * Rebuilt in loadImage only when fishEyeParams carries fisheye info; otherwise it keeps its
     * last value, null at first, and that value is what goes to applyVrParams.
     */
    public FishEyeInfo fishEyeInfo = null;
    public FishEyeParams fishEyeParams;
    /**
     * When true, interception falls back to plain RelativeLayout behaviour and the gesture
     * detector stops deciding it.
     */
    public boolean hasGestureOperate;
    public GestureListener gestureListener;

    public XMVrImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Stays -1 until setImagePath or setResource picks a mode.
        showMode = -1;
        TypedArray tArr = context.obtainStyledAttributes(attrs, androidx.activity.n_2.XM_VR_IMAGE_VIEW_ATTRS);
        defaultBackground = tArr.getResourceId(0,
                                               android.R.color.white);
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Both children share these params, so each fills the layout and is centered in it.
        RelativeLayout.LayoutParams layoutParams =
                LogHelper.createRelativeParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                          ViewGroup.LayoutParams.MATCH_PARENT,
                                          RelativeLayout.CENTER_IN_PARENT);

        vrView = new VrGLView(getContext());
        vrView.setmGestureListener(gestureListener);
        addView(vrView, layoutParams);
        generalImageView = new ImageView(getContext());
        addView(generalImageView, layoutParams);
        // Both children start hidden; setImagePath or one of the setResource overloads decides
        // which one becomes visible.
        generalImageView.setVisibility(View.GONE);
        vrView.setVisibility(View.GONE);
        // The renderer callback is given this layout, so renderer events have a path back to it.
        vrView.setRendererCallback(new VrRendererCallback(this));
        tArr.recycle();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (hasGestureOperate) {
            return super.onInterceptTouchEvent(ev);
        }

        // Otherwise the detector's result decides interception, and true takes the gesture away
        // from the children; with no detector every event is intercepted.
        return gestureDetector != null ? gestureDetector.onTouchEvent(ev):true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event, so touches never fall through to views behind this layout.
        return true;
    }

    public void setFishEyeParams(FishEyeParams params) {
        fishEyeParams = params;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
        ExifInfo info = null;
        // The native call fills this buffer, and the fields are read as ints at 4-byte steps with
        // the kind at offset 0.
        byte[] param = new byte[128];
        param[0] = 0;
        int ret = FunSDK.JPGHeadReadExif(imagePath, param);
        // A non-zero return means the header was not read, so info stays null and the file is
        // shown as a flat image.
        if (ret == 0) {
            byte type = (byte) (BinaryCodec.readInt(0, param));
            // Only kinds 3, 4 and 5 count as fisheye, and any other value leaves info null. Kinds
            // 3 and 5 carry only lensType at offset 8, while kind 4 also carries geometry. Each
            // int is narrowed by a cast, so a value of 300 read into a byte field becomes 44.
            switch (type) {
                case 3:
                    Type3Exif type3 = new Type3Exif();
                    type3.lensType = (byte) (BinaryCodec.readInt(8, param));
                    info = type3;
                    break;
                case 4:
                    Type4Exif type4 = new Type4Exif();
                    type4.version = (byte) (BinaryCodec.readInt(4, param));
                    type4.lensType = (byte) (BinaryCodec.readInt(8, param));
                    type4.centerOffsetX = (short) (BinaryCodec.readInt(12, param));
                    type4.centerOffsetY = (short) (BinaryCodec.readInt(16, param));
                    type4.radius = (short) (BinaryCodec.readInt(20, param));
                    type4.imageWidth = (short) (BinaryCodec.readInt(24, param));
                    type4.imageHeight = (short) (BinaryCodec.readInt(28, param));
                    type4.viewAngle = (byte) (BinaryCodec.readInt(32, param));
                    type4.viewMode = (byte) (BinaryCodec.readInt(36, param));
                    info = type4;
                    break;
                case 5:
                    Type5Exif exif = new Type5Exif();
                    exif.lensType = (byte) (BinaryCodec.readInt(8, param));
                    info = exif;
                    break;
                default:
                    break;
            }
        }
        // Flat image: native VR state for the VR view is released, the bitmap goes to the
        // ImageView, and this layout is stretched to match its parent.
        if (info == null) { // 普通图片
            showMode = 0;
            generalImageView.setVisibility(View.VISIBLE);
            vrView.setVisibility(View.GONE);
            VRSoftJNI.cleanUp(vrView.nativeHandle, vrView.hashCode());
            // In flat mode the image loads at once, whatever autoLoad says.
            loadImage();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            requestLayout();
        } else {
            generalImageView.setVisibility(View.GONE);
            vrView.setVisibility(View.VISIBLE);
            showMode = 1;
            setFishEyeParams(new FishEyeParams(info));
            // Without autoLoad the caller has to call loadImage later, and the VR branch of
            // loadImage also needs vrView.surfaceReady before it draws anything.
            if (autoLoad) {
                loadImage();
            }

            // The parent gets a black backdrop behind the VR view.
            if (getParent() != null) {
                ((ViewGroup) getParent()).setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Decodes imagePath and shows it in the child chosen by showMode; on any failure it shows
     * defaultBackground and reports false through setShowImageSuccess.
     */
    public final void loadImage() {
        // A null, empty or missing path skips every decode attempt.
        if (imagePath == null || imagePath.equals("") || !new File(imagePath).exists()) {
            generalImageView.setImageResource(defaultBackground);
            setShowImageSuccess(false);
            return;
        }

        // The first round asks the decoder for ARGB_8888 pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Context context = getContext();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // The path decode failed, so it retries through the content resolver with a Uri from
        // DpConverter. This step is skipped when context is null, and any exception is printed and
        // leaves bitmap null.
        if (bitmap == null) {
            bitmap = null;
            Uri uri = DpConverter.toUri(context, imagePath);
            if (context != null) {
                try {
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                    parcelFileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                }
            }
        }
        // The last round repeats both routes without options, so the decoder picks its own pixel
        // config.
        if (bitmap == null) {
            Bitmap plainBitmap = BitmapFactory.decodeFile(imagePath);
            if (plainBitmap == null) {
                Uri uri = DpConverter.toUri(context, imagePath);
                if (context != null) {
                    try {
                        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        Bitmap decoded = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                        parcelFileDescriptor.close();
                        bitmap = decoded;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                bitmap = plainBitmap;
            }
        }

        // Success is reported before the mode check, so it reads true even when the VR branch
        // draws nothing because the surface is not ready.
        if (bitmap != null) {
            setShowImageSuccess(true);
            if (showMode == 0) {
                generalImageView.setImageBitmap(bitmap);
            } else if (showMode == 1) {
                if (vrView != null && vrView.surfaceReady) {
                    if (fishEyeParams.hasFishEyeInfo()) {
                        fishEyeInfo = new FishEyeInfo(fishEyeParams.centerOffsetX, fishEyeParams.centerOffsetY, fishEyeParams.radius, fishEyeParams.imageWidth, fishEyeParams.imageHeight);
                    }
                    // Mode 3 selects type 1 with VR params 2, and mode 4 selects type 0 with VR
                    // params 3. Any other mode leaves the view's type and params as they were.
                    int mode = fishEyeParams.mode;
                    if (mode == 3) {
                        vrView.setType(1);
                        vrView.applyVrParams(2, fishEyeInfo);
                    } else if (mode == 4) {
                        vrView.setType(0);
                        vrView.applyVrParams(3, fishEyeInfo);
                    }
                    vrView.setNewBitmap(bitmap);
                    // 添加 鱼眼 悬浮按钮
                    if (overlay == null) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(ALIGN_PARENT_LEFT);
                        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                        overlay = new FisheyeMenuView(getContext(), vrView);
                        addView(overlay, layoutParams);
                    }

                    // The menu follows the type the view ends up with, so a type set by an earlier
                    // image can still choose the menu.
                    if (vrView.getType() == 1) {
                        overlay.showFish180Menu();
                    } else if (vrView.getType() == 0) {
                        overlay.showFishEyeMenu();
                    }
                    overlay.setVisibility(View.VISIBLE);

                    // The VR view is made square with the smaller side of this layout, e.g.
                    // 1080×1920 gives 1080×1080. The side is zero if the layout has not been
                    // measured yet.
                    ViewGroup.LayoutParams layoutParams = vrView.getLayoutParams();
                    int min = Math.min(getWidth(), getHeight());
                    layoutParams.height = min;
                    layoutParams.width = min;
                    vrView.requestLayout();
                }
            }
        } else {
            generalImageView.setImageResource(defaultBackground);
            setShowImageSuccess(false);
        }
    }

    public void setShowImageSuccess(boolean showImageSuccess) {}

    public ImageView getGeneralImageView() {
        return generalImageView;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding collapses the overlay menu as well. Making the layout visible again does not
        // restore the children; the next setImagePath or setResource call does that.
        if (visibility != View.VISIBLE) {
            if (generalImageView != null) {
                generalImageView.setVisibility(View.GONE);
            }
            if (vrView != null) {
                vrView.setVisibility(View.GONE);
            }
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
                overlay.collapseInstallMenu();
            }
        }
        super.setVisibility(visibility);
    }

    public void setDefaultBackground(int resId) {
        // Negative ids are ignored, and a valid id is shown at once in the ImageView.
        if (resId < 0) {
            return;
        }
        defaultBackground = resId;
        generalImageView.setImageResource(resId);
    }

    public void setHasGestureOperate(boolean hasGestureOperate) {
        this.hasGestureOperate = hasGestureOperate;
    }

    public void setOnViewSimpleGestureListener(ViewSimpleGestureListener gestureListener) {
    }

    /**
     * Forces flat mode: it makes sure the ImageView exists at match-parent size, shows the
     * resource in it, and hides the VR view and the menu.
     */
    public void setResource(int res) {
        showMode = 0;
        if (generalImageView != null) {
            // The cast holds because the ImageView was added to this RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) generalImageView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            requestLayout();
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            generalImageView = new ImageView(getContext());
            addView(generalImageView, layoutParams);
        }
        generalImageView.setVisibility(View.VISIBLE);
        generalImageView.setImageResource(res);
        showMode = 0;
        generalImageView.setVisibility(View.VISIBLE);
        if (vrView != null) {
            vrView.setVisibility(View.GONE);
        }
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the resource-id overload, but it shows the given bitmap.
     */
    public void setResource(Bitmap bitmap) {
        showMode = 0;
        if (generalImageView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) generalImageView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            requestLayout();
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            generalImageView = new ImageView(getContext());
            addView(generalImageView, layoutParams);
        }
        generalImageView.setVisibility(View.VISIBLE);
        generalImageView.setImageBitmap(bitmap);
        if (vrView != null) {
            vrView.setVisibility(View.GONE);
        }
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return false;
        }
        @Override
        public final boolean onDoubleTapEvent(MotionEvent e) {
            // Any double-tap folds the overlay's menu before the default handling runs.
            if (overlay != null) {
                overlay.collapseInstallMenu();
            }
            return super.onDoubleTapEvent(e);
        }
        @Override
        public final boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        @Override
        public final void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    public interface ViewSimpleGestureListener {}
}
