/*
 * Builds and updates a MaterialButton's background as a RippleDrawable whose content is an
 * InsetDrawable around a two-layer LayerDrawable. That layer holds a surface-colored shape at
 * index 0 and the background-tinted, stroked shape at index 1, with rippleShape as the mask.
 * updateBackground builds the stack from the current fields and installs it. getShapeDrawable and
 * getShapeLayer find layers in it by index and return null before it exists, so
 * setShapeAppearanceModel and updateTintColors change no drawable until a first build.
 * updateInsets stores new vertical insets, rebuilds unless backgroundSet is true, and shifts the
 * padding to match.
 */
package app.material;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.color.MaterialColors;

import drawablecompat.DrawableTintHelper;
import com.google.android.material.button.MaterialButton;
import com.ralnoto.sdk.R;
import viewcompat.ViewCompat;
import viewcompat.ViewInfo;
import ripple.ColorStateListCompat;
import java.util.WeakHashMap;
import materialshape.MaterialShapeDrawable;
import materialshape.ShapeAppearanceModel;
import materialshape.ShapeLayerDrawable;

public final class MaterialButtonHelper {
    public final MaterialButton button;
    /**
     * Shape given to every drawable that updateBackground creates; setShapeAppearanceModel also
     * pushes it into drawables already built.
     */
    public ShapeAppearanceModel shapeAppearanceModel;

    public int insetTop;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;

    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public int strokeWidth;

    /**
     * Set as the corner size of both content shapes, converted from int to float.
     */
    public int cornerRadius;
    /**
     * When true the surface layer takes the theme's colorSurface, otherwise color 0.
     */
    public boolean useSurfaceColor = false;
    public int strokeMargin;

    public boolean backgroundSet = false;
    public boolean checkable = false;
    public boolean visible = true;

    public MaterialShapeDrawable rippleShape;
    public RippleDrawable rippleDrawable;

    public boolean lastChecked;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * A RippleDrawable made from content and mask has two layers, so index 1 is normally the mask;
     * index 2 is used only when a third layer exists. Returns null when the ripple is missing or
     * has at most one layer.
     */
    public final ShapeLayerDrawable getShapeLayer() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            return (ShapeLayerDrawable) (this.rippleDrawable.getNumberOfLayers() > 2 ? this.rippleDrawable.getDrawable(2) : this.rippleDrawable.getDrawable(1));
        }
        return null;
    }

    /**
     * Unwraps layer 0, the InsetDrawable, to the inner LayerDrawable. It then picks index 0 for
     * the surface shape or index 1 for the stroked shape, matching the array order in
     * updateBackground.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean surface) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
        }
        return null;
    }

    /**
     * The model is stored first so a later rebuild uses it, then it is applied to whichever of the
     * three drawables exist.
     */
    public final void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeLayer() != null) {
            getShapeLayer().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    public final void updateInsets(int insetTop, int insetBottom) {
        WeakHashMap<View, ViewInfo> viewInfos = ViewCompat.viewInfos;
        View view = this.button;
        // Padding is read before anything changes, so the shift applied at the end is relative to
        // the current values.
        int paddingStart = ViewCompat.Api.getPaddingStart(view);
        int paddingTop = view.getPaddingTop();
        int paddingEnd = ViewCompat.Api.getPaddingEnd(view);
        int paddingBottom = view.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        // Example for the padding shift: top padding 10, old insetTop 6 and new insetTop 4 give 10
        // + 4 - 6 = 8. With backgroundSet true only the padding moves and no new background is
        // built.
        if (!this.backgroundSet) {
            updateBackground();
        }
        // Shift the padding by the change in the vertical insets
        ViewCompat.Api.setPaddingRelative(view, paddingStart, paddingTop + insetTop - oldInsetTop, paddingEnd, paddingBottom + insetBottom - oldInsetBottom);
    }

    public final void updateBackground() {
        // First shape: backgroundTint with an optional tintMode, corner size from cornerRadius,
        // and strokeColor placed in the shape state's tintList. onStateChange runs only when that
        // list reference actually changes.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        MaterialButton btn = this.button;
        materialShapeDrawable.initializeElevationOverlay(btn.getContext());
        DrawableTintHelper.DrawableTintCompat.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableTintHelper.DrawableTintCompat.setTintMode(materialShapeDrawable, mode);
        }
        float cornerRadius = this.cornerRadius;
        ColorStateList colorStateList = this.strokeColor;
        materialShapeDrawable.shapeState.cornerSize = cornerRadius;
        materialShapeDrawable.invalidateSelf();
        MaterialShapeDrawable.MaterialShapeState materialShapeState = materialShapeDrawable.shapeState;
        if (materialShapeState.tintList != colorStateList) {
            materialShapeState.tintList = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        // Second shape is tinted 0 and gets a single-color list of colorSurface or 0; it sits
        // below the first shape in the layer array.
        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(this.shapeAppearanceModel);
        materialShapeDrawable2.setTint(0);
        float cornerRadius2 = this.cornerRadius;
        int surfaceColor = this.useSurfaceColor ? MaterialColors.getColor(btn, R.attr.colorSurface) : 0;
        materialShapeDrawable2.shapeState.cornerSize = cornerRadius2;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
        MaterialShapeDrawable.MaterialShapeState materialShapeState2 = materialShapeDrawable2.shapeState;
        if (materialShapeState2.tintList != valueOf) {
            materialShapeState2.tintList = valueOf;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }
        MaterialShapeDrawable materialShapeDrawable3 = new MaterialShapeDrawable(this.shapeAppearanceModel);
        // The third shape is kept in rippleShape, tinted with -1 as a color int, and passed as the
        // ripple mask.
        this.rippleShape = materialShapeDrawable3;
        DrawableTintHelper.DrawableTintCompat.setTint(materialShapeDrawable3, -1);
        ColorStateList rippleColorList = ColorStateListCompat.toRippleColor(this.rippleColor);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable});
        int left = this.insetLeft;
        int top = this.insetTop;
        int right = this.insetRight;
        int bottom = this.insetBottom;
        // The insets shrink only the two content shapes, not the mask.
        InsetDrawable insetDrawable = new InsetDrawable((Drawable) layerDrawable, left, top, right, bottom);

        MaterialShapeDrawable rippleShape = this.rippleShape;
        this.rippleDrawable = new RippleDrawable(rippleColorList, insetDrawable, rippleShape);
        // strokeWidth and the button's drawable state reach the stroked shape only after
        // installation, because getShapeDrawable reads from the new rippleDrawable.
        btn.setInternalBackground(this.rippleDrawable);
        MaterialShapeDrawable shapeDrawable = this.getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.setStrokeWidth(this.strokeWidth);
            shapeDrawable.setState(btn.getDrawableState());
        }
    }

    /**
     * Reapplies cornerRadius, strokeColor and the surface color to the existing shapes without
     * rebuilding. The surface shape is updated only when the stroked shape exists.
     */
    public final void updateTintColors() {
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float cornerRadius = this.cornerRadius;
            ColorStateList colorStateList = this.strokeColor;
            shapeDrawable.shapeState.cornerSize = cornerRadius;
            shapeDrawable.invalidateSelf();
            MaterialShapeDrawable.MaterialShapeState materialShapeState = shapeDrawable.shapeState;
            if (materialShapeState.tintList != colorStateList) {
                materialShapeState.tintList = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float cornerRadius2 = this.cornerRadius;
                MaterialButton button = this.button;
                int surfaceColor = this.useSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : 0;
                shapeDrawable2.shapeState.cornerSize = cornerRadius2;
                shapeDrawable2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
                MaterialShapeDrawable.MaterialShapeState materialShapeState2 = shapeDrawable2.shapeState;
                if (materialShapeState2.tintList != valueOf) {
                    materialShapeState2.tintList = valueOf;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
