/*
 * Supplies the app's icons in three ways. Some are fixed drawable resources loaded through
 * ContextCompat. Some are recoloured with the brand's text colours from ResourceManager through
 * tinted. The payment illustrations are looked up from theme attributes through
 * getDrawableByAttrs, so the theme decides which image each payment method shows. A few methods
 * return only a resource id, for callers that load the drawable themselves.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.dorrifen.menuwhite.R;

/**
 * The app's own icons, shown while a brand asset loads or when the brand has none.
 */
public class DrawablesUtil {

    private DrawablesUtil() {
    }

    /**
     * The drawable a theme attribute names; null when the theme has none.
     */
    public static Drawable getDrawableByAttrs(Context context, int attr) {
        int resId = getDrawableResIdByAttrs(context, attr);
        // A resource id of 0 is never valid, so it marks an unresolved attribute and avoids a
        // lookup that would throw Resources.NotFoundException.
        return resId != 0 ? ContextCompat.getDrawable(context, resId) : null;
    }

    /**
     * The resource id of the drawable a theme attribute names; 0 when the theme has none.
     */
    public static int getDrawableResIdByAttrs(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true resolves references in the theme to the final resource. An attribute the
        // theme does not set yields 0.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static Drawable iconDisclosure(Context context) {
        // ContextCompat returns a drawable that shares constant state with others from the same
        // resource. Call mutate before changing it, as tinted does.
        return ContextCompat.getDrawable(context, R.drawable.ic_disclosure);
    }

    public static Drawable iconDisclosure16(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_disclosure_16);
    }

    public static Drawable iconClear16(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.abc_ic_clear_material);
    }

    public static Drawable getPlayButton(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_play);
    }

    /**
     * Darkens the top of an image so text over it stays readable: 40% black at the top, fading
     * out downwards.
     */
    public static Drawable getImageOverlayDrawable(Context context) {
        // Alpha 102 of 255 is 40%. A new GradientDrawable is made on every call, so one caller can
        // change its bounds or alpha without touching another overlay.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.argb(102, 0, 0, 0), Color.TRANSPARENT});
    }

    public static int iconMapMarkerWithShadowResId(Context context) {
        // Returns the id without loading anything.
        return R.drawable.ic_map_marker_shadow;
    }

    public static int iconUserLocationResId(Context context) {
        return R.drawable.ic_user_location;
    }

    public static int iconVenueLocationOpenResId(Context context) {
        return R.drawable.ic_venue_location_open;
    }

    public static Drawable getIconPromoCode(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_promo_code);
    }

    public static Drawable iconCancelActive(Context context) {
        // The active and passive variants differ only in tint: the full body text colour versus
        // its 40% alpha version.
        return tinted(context, R.drawable.abc_ic_clear_material, ResourceManager.getFontDefaultColor(context));
    }

    public static Drawable iconCancelPassive(Context context) {
        return tinted(context, R.drawable.abc_ic_clear_material, ResourceManager.getFontDefaultColor40(context));
    }

    public static Drawable iconClose(Context context) {
        // Draws the same icon in the same colour as iconCancelActive.
        return tinted(context, R.drawable.abc_ic_clear_material, ResourceManager.getFontDefaultColor(context));
    }

    public static Drawable iconEyeOpen(Context context) {
        return tinted(context, R.drawable.ic_eye_open, ResourceManager.getFontDefaultColor(context));
    }

    public static Drawable iconEyeOpenPassive(Context context) {
        return tinted(context, R.drawable.ic_eye_open, ResourceManager.getFontDefaultColor40(context));
    }

    public static Drawable iconEyeClosed(Context context) {
        return tinted(context, R.drawable.ic_eye_closed, ResourceManager.getFontDefaultColor(context));
    }

    public static Drawable iconEyeClosedPassive(Context context) {
        return tinted(context, R.drawable.ic_eye_closed, ResourceManager.getFontDefaultColor40(context));
    }

    public static Drawable iconCameraFill(Context context) {
        return tinted(context, R.drawable.ic_camera_fill, ResourceManager.getFontDefaultColor(context));
    }

    public static Drawable iconDropDown(Context context) {
        return tinted(context, R.drawable.mtrl_ic_arrow_drop_down, ResourceManager.getFontDefaultColor(context));
    }

    public static Drawable iconBack(Context context) {
        return tinted(context, R.drawable.abc_ic_ab_back_material, ResourceManager.getFontDefaultColor(context));
    }

    public static int iconCoin16ResId(Context context) {
        return R.drawable.ic_coin;
    }

    // Illustrations of the payment methods a customer can turn on; the brand theme names them.

    public static Drawable ilustrationPayPal(Context context) {
        // Every illustration method returns null when the current theme does not set its
        // attribute, so callers must handle a missing image.
        return getDrawableByAttrs(context, R.attr.iconPayPal);
    }

    public static Drawable ilustrationMercadoPago(Context context) {
        return getDrawableByAttrs(context, R.attr.iconMercadoPago);
    }

    public static Drawable ilustrationIDeal(Context context) {
        return getDrawableByAttrs(context, R.attr.iconIDeal);
    }

    public static Drawable ilustrationPayStack(Context context) {
        return getDrawableByAttrs(context, R.attr.iconPayStackBank);
    }

    public static Drawable ilustrationPayMaya(Context context) {
        return getDrawableByAttrs(context, R.attr.iconPayMaya);
    }

    public static Drawable ilustrationGcash(Context context) {
        return getDrawableByAttrs(context, R.attr.iconGCash);
    }

    public static Drawable ilustrationGooglePay(Context context) {
        return getDrawableByAttrs(context, R.attr.iconGooglePlay);
    }

    public static Drawable ilustrationMobilePaymentP2C(Context context) {
        // P2C, C2P and immediate credit all read iconMobilePayment, so they show the same
        // illustration.
        return getDrawableByAttrs(context, R.attr.iconMobilePayment);
    }

    public static Drawable ilustrationMobilePaymentC2P(Context context) {
        return getDrawableByAttrs(context, R.attr.iconMobilePayment);
    }

    public static Drawable ilustrationZelle(Context context) {
        return getDrawableByAttrs(context, R.attr.iconZelle);
    }

    public static Drawable ilustrationImmediateCredit(Context context) {
        return getDrawableByAttrs(context, R.attr.iconMobilePayment);
    }

    public static Drawable ilustrationBanPlusPay(Context context) {
        return getDrawableByAttrs(context, R.attr.iconBanplusPay);
    }

    public static Drawable ilustrationDeposit(Context context) {
        // Deposit reads the cash attribute.
        return getDrawableByAttrs(context, R.attr.iconCash);
    }

    private static Drawable tinted(Context context, int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A resource that cannot be loaded gives null rather than an exception here.
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state. Without it, setting the tint would recolour
        // other drawables from the same resource, such as the clear icon used for both the active
        // and the passive tint.
        drawable = drawable.mutate();
        drawable.setTint(color);
        return drawable;
    }

    /**
     * The "info" icon of the toolbar, for the venue's details.
     */
    public static int iconInfoResId(Context context) {
        return R.drawable.ic_info;
    }
}
