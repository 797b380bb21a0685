/*
 * A FrameLayout that hosts one ad creative and shows it only after the slot's renderer reports it
 * is shown. For non-video models the constructor builds a full-size image view and starts
 * rendering at once; other models get their content later through setSizeView. prepareRender gets
 * the slot's renderer and registers this container as its listener. renderIfReady then calls
 * render once the container has a non-zero size, and waits for a layout listener if it has none
 * yet. onShown reveals the image or attaches the size view, and onDetach hides the image or moves
 * the size view into another parent. The static helpers decide whether a model can be rendered.
 */
package com.lorradex.creative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.annotations.Metadata;
import com.lorradex.image.ImageDecoration;
import com.lorradex.image.UpieImageView;
import com.adsdk.model.AdModel;
import com.adsdk.model.AdFormat;
import com.lorradex.slot.CreativeSlot;
import com.lorradex.render.NativeRenderer;
import com.lorradex.ui.DimenUtil;
import com.lorradex.creatives.CreativeUtils;

@Metadata(data = {0, 1, 202, 2169})
public class CreativeContainer extends FrameLayout implements NativeRenderer.RenderListener {

    // Gives the renderer; with a null slot, content is shown immediately and no render happens.
    public final CreativeSlot slot;

    public NativeRenderer renderer;

    public View sizeView;

    public UpieImageView imageView;
    // Set once a render has been started for the current content, so the same content is not
    // rendered twice; setSizeView clears it when a different view arrives.
    public boolean laidOut;

    // Non-null only while a deferred render is waiting for a non-empty layout; it also stops
    // renderIfReady from registering a second listener.
    public OnLayoutChangeListener layoutListener;

    public CreativeContainer(Context context, AdModel adModel, CreativeSlot slot) {
        super(context);
        this.slot = slot;
        // Video models get no image view here, so the constructor renders nothing until
        // setSizeView supplies a view.
        if (!AdModel.isVideo(adModel)) {
            ImageDecoration imgc = null;
            if (CreativeUtils.hasDecoration(adModel)) {
                imgc = CreativeUtils.getDecoration(adModel);
            }

            UpieImageView upieImageView = new UpieImageView(context, CreativeUtils.getImageSource(adModel), com.lorradex.imaging.ImageOptions.forModel(adModel), imgc);
            this.imageView = upieImageView;
            // -1 is MATCH_PARENT for both width and height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            addView(upieImageView, lp);
            // INVISIBLE (4) rather than GONE keeps the image in layout with a real size while it
            // stays hidden until onShown.
            this.imageView.setVisibility(4);
            prepareRender();
        }
    }

    @Override
    public void onShown() {
        showContent();
    }

    private void showContent() {
        NativeRenderer nativeRenderer = this.renderer;
        if (nativeRenderer != null) {
            // The renderer is stopped before the real content is revealed.
            nativeRenderer.stop();
        }
        UpieImageView imageView = this.imageView;
        if (imageView != null) {
            imageView.setVisibility(0);
            return;
        }
        View ve = this.sizeView;
        if (ve == null) {
            return;
        }
        // The size view is already a child here, so adding it again is skipped.
        if (ve.getParent() == this) {
            return;
        }

        // A view can have only one parent, so it is detached before addView; index 0 puts it
        // beneath any other children.
        DimenUtil.detachFromParent(this.sizeView);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        addView(this.sizeView, 0, lp);
    }

    @Override
    public void onDetach(ViewGroup parent) {
        UpieImageView imageView = this.imageView;
        if (imageView != null) {
            // GONE (8) hides the image and frees its space; the size view is left alone in that
            // case.
            imageView.setVisibility(8);
            return;
        }
        if (parent != null) {
            View ve = this.sizeView;
            if (ve != null) {
                DimenUtil.detachFromParent(ve);
                // Moves the size view out of this container into the given parent at full size.
                parent.addView(this.sizeView, new FrameLayout.LayoutParams(-1, -1));

            }
        }
    }

    private void prepareRender() {
        // Without an image or size view there is nothing to render.
        if (this.imageView == null && this.sizeView == null) {
            return;
        }
        CreativeSlot creativeSlot = this.slot;
        if (creativeSlot == null) {
            showContent();
            return;
        }
        // The renderer is fetched and given this listener only once, then reused for later calls.
        if (this.renderer == null) {
            this.renderer = creativeSlot.getRenderer();
            if (this.renderer == null) {
                showContent();
                return;
            }
            this.renderer.setRenderListener(this);
        }
        renderIfReady();
    }

    private void renderIfReady() {
        if (!this.laidOut && this.renderer != null) {
            FrameLayout frameLayout = this.imageView;
            // The render source is the image view when there is one, otherwise this container.
            FrameLayout src = frameLayout != null ? frameLayout : this;
            if (getWidth() <= 0 || getHeight() <= 0) {
                // Not measured yet: render once the first non-empty layout arrives.
                if (this.layoutListener != null) {
                    return;
                }
                OnLayoutChangeListener listener = new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
                        // Width is right minus left and height is bottom minus top; for example,
                        // left 0, right 300, top 0, bottom 0 gives a height of 0, so it keeps
                        // waiting.
                        if (!CreativeContainer.this.laidOut && i3 - i > 0 && i4 - i2 > 0) {
                            CreativeContainer.this.laidOut = true;
                            // Removing itself makes the listener fire its render at most once.
                            CreativeContainer.this.removeOnLayoutChangeListener(this);
                            CreativeContainer.this.layoutListener = null;
                            FrameLayout src2 = CreativeContainer.this.imageView != null ? CreativeContainer.this.imageView : CreativeContainer.this;
                            CreativeContainer.this.renderer.render(CreativeContainer.this, src2);
                        }
                    }
                };
                this.layoutListener = listener;
                addOnLayoutChangeListener(listener);
                return;
            }
            this.laidOut = true;
            this.renderer.render(this, src);
        }
    }

    // Null is ignored. A different view detaches the old one, resets laidOut, cancels any pending
    // listener and stops the renderer, so prepareRender starts a fresh render. Passing the same
    // view again only re-detaches it and keeps laidOut, so it does not render again.
    public void setSizeView(View view) {
        if (view == null) {
            return;
        }
        View view2 = this.sizeView;
        if (view2 != view) {
            DimenUtil.detachFromParent(view2);
            this.laidOut = false;
            OnLayoutChangeListener onLayoutChangeListener = this.layoutListener;
            if (onLayoutChangeListener != null) {
                removeOnLayoutChangeListener(onLayoutChangeListener);
                this.layoutListener = null;
            }
            NativeRenderer nativeRenderer = this.renderer;
            if (nativeRenderer != null) {
                nativeRenderer.stop();
            }
            this.sizeView = view;
        }
        // The size view is kept out of every parent until showContent adds it.
        DimenUtil.detachFromParent(this.sizeView);

        prepareRender();
    }

    // Rejects blocked, null and video models, accepts supported formats, and otherwise accepts
    // only image creatives.
    public static boolean isSupportedCreative(AdModel adModel) {
        if (isBlocked(adModel)) {
            return false;
        }
        if (adModel == null || AdModel.isVideo(adModel)) {
            return false;
        }
        if (AdFormat.isSupported(adModel)) {
            return true;
        }
        return CreativeUtils.isImageCreative(adModel);
    }

    // A video model passes only if it is not blocked, neither filter excludes it, and its format
    // is supported; other models go through isSupportedCreative.
    public static boolean isRenderable(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        if (AdModel.isVideo(adModel)) {
            if (isBlocked(adModel)) {
                return false;
            }

            return (com.lorradex.template.TemplateFilter.isExcluded(adModel) || com.lorradex.layout.LayoutFilter.isExcluded(adModel)) ? false : AdFormat.isSupported(adModel);
        }
        return isSupportedCreative(adModel);
    }

    // Flagged models are blocked unless they are also exempt.
    public static boolean isBlocked(AdModel adModel) {
        return AdModel.isFlagged(adModel) && !AdModel.isExempt(adModel);
    }
}
