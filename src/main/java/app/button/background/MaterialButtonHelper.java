/*
 * Builds and updates a Material button's background as a ripple. The ripple's content is an inset
 * two-layer list, with a surface-coloured stroke under the tinted, stroked main shape, and its
 * mask is a third shape drawable. The public fields hold the styling: updateBackground turns them
 * into fresh drawables, while setShapeAppearance, updateStroke and updateInsets push later changes
 * into the drawables already in place. The getters find those drawables by walking the ripple's
 * layers, so they return null until updateBackground has run.
 */
package app.button.background;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class MaterialButtonHelper {

    public final MaterialButton button;
    /**
     * Opaque shape that bounds the ripple; each updateBackground rebuilds it.
     */
    @Nullable public MaterialShapeDrawable rippleMask;
    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;
    public int cornerRadius;
    @NonNull public ShapeAppearanceModel shapeAppearance;
    @Nullable public PorterDuff.Mode tintMode;
    @Nullable public ColorStateList backgroundTint;
    @Nullable public ColorStateList strokeColor;
    @Nullable public ColorStateList rippleColor;
    public int strokeWidth;
    public int elevation;
    public boolean surfaceStrokeEnabled = false;
    public boolean checked;
    /**
     * When true, updateInsets stores the new insets but does not rebuild the background.
     */
    public boolean isBackgroundSet = false;
    public boolean insetsApplied = false;
    public boolean useShapeDrawable = true;
    @Nullable public RippleDrawable rippleDrawable;

    public MaterialButtonHelper(MaterialButton button, @NonNull ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Before the first updateBackground every getter returns null, so only the field changes, and
     * the model reaches the drawables on the next rebuild.
     */
    public final void setShapeAppearance(@NonNull ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (this.getMaterialShapeDrawable(false) != null) {
            this.getMaterialShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }

        if (this.getMaterialShapeDrawable(true) != null) {
            this.getMaterialShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }

        if (this.getShapeableLayer() != null) {
            this.getShapeableLayer().setShapeAppearanceModel(shapeAppearance);
        }

    }

    /**
     * Every call replaces all the drawables, so changes made directly to earlier drawables are
     * lost unless the matching field also holds them.
     */
    public final void updateBackground() {
        MaterialShapeDrawable newShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        newShapeDrawable.initializeElevationOverlay(this.button.getContext());
        DrawableCompat.setTintList(newShapeDrawable, this.backgroundTint);
        if (this.tintMode != null) {
            DrawableCompat.setTintMode(newShapeDrawable, this.tintMode);
        }

        newShapeDrawable.setStroke(this.strokeWidth, this.strokeColor);
        MaterialShapeDrawable surfaceStrokeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        // Tint 0 is fully transparent, so this layer shows only its stroke, which is either the
        // theme's colorSurface or transparent.
        surfaceStrokeDrawable.setTint(0);
        surfaceStrokeDrawable.setStroke(this.strokeWidth, this.surfaceStrokeEnabled ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0);
        this.rippleMask = new MaterialShapeDrawable(this.shapeAppearance);
        // -1 is opaque white; the ripple uses only the mask's alpha, which limits the ripple to
        // the button's shape.
        DrawableCompat.setTint(this.rippleMask, -1);
        ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
        // Layer 0 is drawn first, so the surface stroke sits beneath the main background.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{surfaceStrokeDrawable, newShapeDrawable});
        InsetDrawable insetLayers = new InsetDrawable(layers, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        // Built with content and a mask, the ripple has two layers: the inset list at 0 and the
        // mask at 1.
        this.rippleDrawable = new RippleDrawable(rippleColor, insetLayers, this.rippleMask);
        this.button.setInternalBackground(this.rippleDrawable);

        // Looked up again through the new ripple, the main shape takes the elevation and the
        // button's current drawable state, such as pressed.
        MaterialShapeDrawable materialShapeDrawable = this.getMaterialShapeDrawable(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setElevation((float)this.elevation);
            materialShapeDrawable.setState(this.button.getDrawableState());
        }
    }

    public final void updateStroke() {
        MaterialShapeDrawable materialShapeDrawable = this.getMaterialShapeDrawable(false);
        MaterialShapeDrawable materialShapeDrawableInner = this.getMaterialShapeDrawable(true);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setStroke((float)this.strokeWidth, this.strokeColor);
            // The surface stroke is updated only together with the main one, and it uses the same
            // width.
            if (materialShapeDrawableInner != null) {
                materialShapeDrawableInner.setStroke((float)this.strokeWidth, this.surfaceStrokeEnabled ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0);
            }
        }

    }

    @Nullable
    public final Shapeable getShapeableLayer() {
        Shapeable shapeable;
        // With the two-layer ripple from updateBackground this returns layer 1, the mask; index 2
        // is used only when a third layer exists.
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 1) {
            Shapeable layer;
            if (this.rippleDrawable.getNumberOfLayers() > 2) {
                layer = (Shapeable)this.rippleDrawable.getDrawable(2);
            } else {
                layer = (Shapeable)this.rippleDrawable.getDrawable(1);
            }

            shapeable = layer;
        } else {
            shapeable = null;
        }

        return shapeable;
    }

    // Layer 0 of the inset layer list is the surface-colour stroke, layer 1 the main background.
    @Nullable
    public final MaterialShapeDrawable getMaterialShapeDrawable(boolean forceShapeDrawable) {
        MaterialShapeDrawable shapeDrawable;
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 0) {
            // The casts assume the layout built by updateBackground; any other background
            // structure throws ClassCastException.
            shapeDrawable = (MaterialShapeDrawable)((LayerDrawable)((InsetDrawable)this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!forceShapeDrawable ? 1 : 0);
        } else {
            shapeDrawable = null;
        }

        return shapeDrawable;
    }

    public final void updateInsets(@Dimension int insetTop, @Dimension int insetBottom) {
        int start = ViewCompat.getPaddingStart(this.button);
        int top = this.button.getPaddingTop();
        int end = ViewCompat.getPaddingEnd(this.button);
        int bottom = this.button.getPaddingBottom();
        // These are read before the fields are overwritten, because the padding shift below is the
        // difference between the new and old insets.
        int previousInsetTop = this.insetTop;
        int previousInsetBottom = this.insetBottom;
        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        if (!this.isBackgroundSet) {
            this.updateBackground();
        }

        // For example, top padding 10 with an old insetTop of 6 and a new one of 8 gives padding
        // 12, so the content moves with the 2-unit change; start and end padding stay as they
        // were.
        ViewCompat.setPaddingRelative(this.button, start, top + insetTop - previousInsetTop, end, bottom + insetBottom - previousInsetBottom);
    }
}
