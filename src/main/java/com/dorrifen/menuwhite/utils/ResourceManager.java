/*
 * Resolves every brand colour through brandColor. It looks the key up in the colour map of the
 * brand config JSON stored in Preferences, and falls back to a theme attribute when the key is
 * missing or cannot be parsed. The parsed map is cached in two static fields and parsed again only
 * when the stored JSON string changes. Derived colours apply a fixed alpha or a blend to these
 * base colours. The drawable helpers wrap them in ColorDrawable, StateListDrawable or
 * GradientDrawable objects made new on each call.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.mapproviders.MapKit;
import com.dorrifen.menuwhite.models.map.BitmapDescriptor;
import com.dorrifen.sdk.brandresources.BrandConfig;
import com.dorrifen.sdk.brandresources.colors.ColorResourceKeys;
import com.dorrifen.sdk.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * The brand's colours and drawables. A colour comes from the brand config's colour map when the
 * brand sets it, else from the theme attribute that stands for it; drawables come from theme
 * attributes.
 */
public class ResourceManager {

    /**
     * The JSON the cache was built from. Both cache fields are read and written only inside the
     * synchronized getBrandColors, so they always stay in step.
     */
    private static String cachedConfigJson;
    /**
     * null when the stored config has no colour map.
     */
    private static Map<String, JsonElement> cachedColors;

    private ResourceManager() {
    }

    // Backgrounds

    public static int getBackgroundDefault(Context context) {
        return brandColor(context, ColorResourceKeys.BACKGROUND_BACK, R.attr.backgroundDefault);
    }

    public static int getBackgroundPoop(Context context) {
        return brandColor(context, ColorResourceKeys.BACKGROUND_FRONT, R.attr.backgroundPoop);
    }

    public static Drawable getBackdropDefault(Context context) {
        // The body text colour at alpha 102 of 255, which is 40%, gives a dimmed backdrop.
        return new ColorDrawable(ColorUtils.setAlphaComponent(getFontDefaultColor(context), 102));
    }

    public static Drawable getBackgroundPoopDrawable(Context context) {
        return new ColorDrawable(getBackgroundPoop(context));
    }

    /**
     * The default background, turning to the "poop" background while pressed.
     */
    public static Drawable getBackgroundDefaultToColorPressed(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters. StateListDrawable picks the first state set that matches, and the empty
        // set matches anything, so the pressed entry must come first.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getBackgroundPoop(context)));
        drawable.addState(new int[]{}, new ColorDrawable(getBackgroundDefault(context)));
        return drawable;
    }

    /**
     * Images are shown with rounded corners.
     */
    /**
     * Whether price breakdowns show a VAT line. The brand config this app reads has no such
     * setting, so the line stays hidden.
     */
    public static boolean showVatOnCalculations(Context context) {
        return false;
    }

    public static boolean useImageRoundedCorners(Context context) {
        return true;
    }

    // Text

    public static int getFontDefaultColor(Context context) {
        return brandColor(context, ColorResourceKeys.TYPOGRAPHY_BODY, R.attr.fontDefault);
    }

    public static int getFontDefaultColor20(Context context) {
        // Alphas of 51, 102, 153 and 204 out of 255 give the 20, 40, 60 and 80 per cent variants.
        // setAlphaComponent replaces the colour's own alpha rather than scaling it.
        return ColorUtils.setAlphaComponent(getFontDefaultColor(context), 51);
    }

    public static int getFontDefaultColor40(Context context) {
        return ColorUtils.setAlphaComponent(getFontDefaultColor(context), 102);
    }

    public static int getFontDefaultColor60(Context context) {
        return ColorUtils.setAlphaComponent(getFontDefaultColor(context), 153);
    }

    public static int getFontDefaultColor80(Context context) {
        return ColorUtils.setAlphaComponent(getFontDefaultColor(context), 204);
    }

    public static int getLightFontColor(Context context) {
        return brandColor(context, ColorResourceKeys.FONT_LIGHT, R.attr.fontLight);
    }

    public static int getLightFontColor40(Context context) {
        return ColorUtils.setAlphaComponent(getLightFontColor(context), 102);
    }

    // Accents and buttons

    public static int getAccentDefault(Context context) {
        return brandColor(context, ColorResourceKeys.GENERAL_PRIMARY, R.attr.accentDefault);
    }

    public static int getAccentLight(Context context) {
        // Alpha 26 of 255 is about 10%, a pale tint of the accent.
        return ColorUtils.setAlphaComponent(getAccentDefault(context), 26);
    }

    public static int getSecondaryColor(Context context) {
        return brandColor(context, ColorResourceKeys.GENERAL_SECONDARY, R.attr.secondaryDefault);
    }

    public static int getButtonDefault(Context context) {
        return brandColor(context, ColorResourceKeys.BUTTONS_PRIMARY, R.attr.buttonDefault);
    }

    public static int getButtonSecondary(Context context) {
        return brandColor(context, ColorResourceKeys.BUTTONS_SECONDARY, R.attr.buttonSecondary);
    }

    public static int getButtonDisabled(Context context) {
        return brandColor(context, ColorResourceKeys.BUTTONS_DISABLED, R.attr.buttonDisabled);
    }

    /**
     * The default button colour, darkened by a fifth.
     */
    public static int getButtonPressed(Context context) {
        // Mixes 80% of the button colour with 20% black in every channel, so a red channel of 200
        // becomes 160.
        return ColorUtils.blendARGB(getButtonDefault(context), Color.BLACK, 0.2f);
    }

    public static int getNativeFacebookColor(Context context) {
        // Read only from the theme; the brand colour map is never consulted for this colour.
        return getColorResource(context, R.attr.facebookDefault);
    }

    public static int getNativeFacebookPressed(Context context) {
        return ColorUtils.blendARGB(getNativeFacebookColor(context), Color.BLACK, 0.2f);
    }

    // Lines, inputs, icons, counters

    public static int getLineDefault(Context context) {
        return brandColor(context, ColorResourceKeys.LINES_DEFAULT, R.attr.lineDefault);
    }

    public static int getLineDefault6(Context context) {
        // Alpha 15 of 255 is about 6%.
        return ColorUtils.setAlphaComponent(getLineDefault(context), 15);
    }

    public static int getLineDark10(Context context) {
        // The dark lines come from the body text colour, not the line colour: alpha 26 is about
        // 10% and alpha 38 about 15%.
        return ColorUtils.setAlphaComponent(getFontDefaultColor(context), 26);
    }

    public static int getLineDark15(Context context) {
        return ColorUtils.setAlphaComponent(getFontDefaultColor(context), 38);
    }

    public static int getLineError(Context context) {
        return getSystemError(context);
    }

    public static int getInputActive(Context context) {
        return getAccentDefault(context);
    }

    public static int getInputPassive(Context context) {
        return getLineDefault(context);
    }

    public static int getIconIdle(Context context) {
        return brandColor(context, ColorResourceKeys.ICONS_IDLE, R.attr.iconIdle);
    }

    public static int getIconFontColor(Context context) {
        return brandColor(context, ColorResourceKeys.ICONS_ACTIVE, R.attr.iconActive);
    }

    /**
     * The colour of a food type's tag letter (vegan, vegetarian, alcohol) in an item's title: the
     * brand's icon colour.
     */
    public static int getIconFontColor(Context context, com.dorrifen.sdk.models.FoodType.Type foodType) {
        return getIconFontColor(context);
    }

    public static int getIconInvert(Context context) {
        return getLightFontColor(context);
    }

    public static int getCounterDefault(Context context) {
        return brandColor(context, ColorResourceKeys.COUNTER_DEFAULT, R.attr.counterDefault);
    }

    public static int getCounterDisabled(Context context) {
        return brandColor(context, ColorResourceKeys.COUNTER_DISABLED, R.attr.counterDisabled);
    }

    // States

    public static int getSystemError(Context context) {
        return brandColor(context, ColorResourceKeys.STATES_ERROR, R.attr.systemError);
    }

    public static int getSystemSuccess(Context context) {
        return brandColor(context, ColorResourceKeys.STATES_SUCCESS, R.attr.systemSuccess);
    }

    public static int getSystemProcess1(Context context) {
        return brandColor(context, ColorResourceKeys.STATES_PROCESSING, R.attr.systemProcess1);
    }

    public static int getSystemProcess2(Context context) {
        return brandColor(context, ColorResourceKeys.STATES_PROCESSED, R.attr.systemProcess2);
    }

    // Skeletons: the grey shapes a menu shows while it loads

    public static int getSkeletonDefaultColor(Context context) {
        return getLineDefault(context);
    }

    public static int getSkeletonLoadingColor(Context context) {
        return getLineDark10(context);
    }

    public static Drawable getSkeletonMenuNavigationDrawable(Context context) {
        return skeletonShape(context, 0);
    }

    public static Drawable getSkeletonMenuHeaderDrawable(Context context) {
        return skeletonShape(context, 0);
    }

    public static Drawable getSkeletonMenuItemDrawable(Context context) {
        return skeletonShape(context, 0);
    }

    public static Drawable getSkeletonMenuItemGridDrawable(Context context) {
        // Grid and jumbo skeletons get an 8 dp corner radius through Utils.convertDpToPx; the
        // other skeletons are square-cornered.
        return skeletonShape(context, Utils.convertDpToPx(context, 8));
    }

    public static Drawable getSkeletonMenuItemJumboDrawable(Context context) {
        return skeletonShape(context, Utils.convertDpToPx(context, 8));
    }

    private static Drawable skeletonShape(Context context, float cornerRadius) {
        // A new shape is made on every call, so each view can set its own bounds without affecting
        // the others.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getSkeletonDefaultColor(context));
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    // By attribute

    /**
     * The colour a theme attribute resolves to; 0 (transparent) when the theme lacks it.
     */
    public static int getColorResource(Context context, @AttrRes int attr) {
        // Reads the single attribute from the context's theme, which makes it index 0 in the
        // array.
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, Color.TRANSPARENT);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even when the read throws.
            array.recycle();
        }
    }

    /**
     * The drawable a theme attribute resolves to; null when the theme lacks it.
     */
    public static Drawable getDrawableResource(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            int resId = array.getResourceId(0, 0);
            // ContextCompat.getDrawable would throw on id 0, hence the check.
            return resId != 0 ? ContextCompat.getDrawable(context, resId) : null;
        } finally {
            array.recycle();
        }
    }

    /**
     * The marker added to the label of a required field, for example "Email*".
     */
    public static String getRequiredFieldString() {
        return "*";
    }

    /**
     * A drawable resource (vector or shape) drawn at its own size into a bitmap, as a map marker.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int drawableResId) {
        // drawableResId must name a loadable drawable, because the result is used without a null
        // check.
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        // Shapes and colours without an intrinsic size report -1, and createBitmap rejects sizes
        // of 0 or less. Such drawables come out as 1 by 1 pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        drawable.setBounds(0, 0, width, height);
        // ARGB_8888 keeps the transparency around the marker shape.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return MapKit.getBitmapDescriptorFactory().fromBitmap(bitmap);
    }

    private static int brandColor(Context context, String key, @AttrRes int attr) {
        Map<String, JsonElement> colors = getBrandColors(context);
        // Returns null when no config is stored, so every colour then comes from the theme.
        JsonElement value = colors != null ? colors.get(key) : null;
        // Only primitive values are tried. An object or array under the key falls through to the
        // theme colour.
        if (value != null && value.isJsonPrimitive()) {
            try {
                // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and a few colour names.
                // A number stored under the key is read as its digits and falls back to the theme.
                return Color.parseColor(value.getAsString());
            } catch (IllegalArgumentException ignored) {
                // Not a colour: the theme's colour stands.
            }
        }
        return getColorResource(context, attr);
    }

    /**
     * The colour map of the stored brand config, parsed again only when the stored JSON changes.
     */
    private static synchronized Map<String, JsonElement> getBrandColors(Context context) {
        // The stored JSON is read on every call; only the parsing is skipped when it has not
        // changed.
        String json = Preferences.getBrandConfig(context.getApplicationContext());
        // An empty config returns null without touching the cache, so the old cached map stays in
        // place but is not used.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Compares contents, so the first call, when cachedConfigJson is still null, always
        // parses.
        if (!json.equals(cachedConfigJson)) {
            // Malformed JSON makes Gson throw JsonSyntaxException out of this method and every
            // colour getter. The cache is left unchanged, so the next call tries to parse again.
            BrandConfig config = new Gson().fromJson(json, BrandConfig.class);
            cachedColors = config != null ? config.getColors() : null;
            cachedConfigJson = json;
        }
        return cachedColors;
    }
}
