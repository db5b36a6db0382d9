/*
 * Lays out a rounded-corner image with two optional layers above it: a half-height gradient
 * overlay and a full-size tag label. initViews builds the three children, computes cornerRadius
 * and adds them in drawing order (image, overlay, tag), so the tag sits on top. Each setImageUrl
 * variant sets the view's visibility from the url, then builds a fresh Coil ImageLoader and
 * enqueues a request targeting imageView. cornerRadius is shared state: the load calls, the
 * placeholder drawables and the tag background all read it when they run, so changing it affects
 * only later calls.
 */
package com.dorrifen.menuwhite.views.elements.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;

import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.resources.StringResourceManager;

/**
 * Image view that handles dynamic image loading, it could load from url
 * addresses or from local drawable resources. This view has
 * a feature of overlaying the top half of the image. Also has a text field
 * view for the "Closed" availability text with a custom background.
 *
 */
public class MenuNetworkImageView extends RelativeLayout {

    private MenuImageView imageView;
    private MenuImageView imageviewOverlay;
    private MenuTextView textviewTag;

    /**
     * Pixels, not dp; 0 when rounded corners are turned off or after setRectangleShapeImage or
     * disableCornerRadius.
     */
    private float cornerRadius;
    /**
     * Kept so setRectangleShapeImage can reload the last requested image without a new url.
     */
    private String url;
    private StringResourceManager resources = StringResourceManager.get();

    public MenuNetworkImageView(Context context) {
        super(context);
        initViews();
    }

    public MenuNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MenuNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initViews() {
        imageView = new MenuImageView(getContext());
        imageviewOverlay = new MenuImageView(getContext());
        textviewTag = new MenuTextView(getContext(), 14);

        // The int cast truncates the converted value, e.g. 20.5 px becomes a radius of 20.
        cornerRadius = ResourceManager.useImageRoundedCorners(getContext()) ? (int) Utils.convertDpToPx(getContext(), 8) : 0;

        imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The overlay height depends on the image's measured height, which is only known after the
        // first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs once; later layout passes do not resize the
                // overlay.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Integer division, e.g. a 301 px image gives a 150 px overlay covering the top
                // half.
                imageviewOverlay.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageView.getMeasuredHeight() / 2));

                //set the overlay drawable as background to the overlay covering the top half
                imageviewOverlay.setBackground(DrawablesUtil.getImageOverlayDrawable(getContext()));
            }
        });
        // Hidden until useHeroOverlay is called, even though its size and background are set on
        // first layout.
        imageviewOverlay.setVisibility(GONE);

        textviewTag.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textviewTag.setAllCaps(true);
        // Default text, so getOverlayText returns this string even while the tag is hidden.
        textviewTag.setText(resources.getString("closed"));
        textviewTag.setGravity(Gravity.CENTER);
        textviewTag.setVisibility(View.GONE);
        // Built with the radius current at init time; later radius changes do not update it.
        textviewTag.setBackground(getTagBackground());

        this.addView(imageView);
        this.addView(imageviewOverlay);
        this.addView(textviewTag);
    }

    private Drawable getTagBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(ResourceManager.getFontDefaultColor60(getContext()));
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Load image by url with rounded corners and no tag
     * @param url image url
     */
    public void setImageUrl(String url) {
        setImageUrl(url, false);
    }

    /**
     * Load image by url with rounded corners and no tag
     * @param url image url
     * @param showIfEmpty show blank rectangle
     */
    public void setImageUrl(String url, boolean showIfEmpty) {
        setImageUrl(url, showIfEmpty, ResourceManager.getBackgroundPoop(getContext()));
    }

    /**
     * Load image by url with rounded corners and no tag
     * @param url image url
     * @param showIfEmpty show blank rectangle
     * @param placeholderColor placeholder color
     */
    public void setImageUrl(String url, boolean showIfEmpty, @ColorInt int placeholderColor) {
        this.url = url;
        // The whole view is hidden only when the url is null or empty and showIfEmpty is false,
        // e.g. ("", false) gives GONE and ("", true) gives VISIBLE.
        setVisibility((url != null && !url.isEmpty()) || showIfEmpty ? View.VISIBLE : GONE);

        if (getContext() != null) {
            ImageLoader imageLoader = new ImageLoader.Builder(getContext()).build();
            // An empty url is mapped to null data, which Coil treats as a null request and shows
            // the fallback drawable instead of attempting a load.
            ImageRequest request = new ImageRequest.Builder(getContext())
                    .data(url != null && !url.isEmpty() ? url : null)
                    .placeholder(getDefaultDrawable(placeholderColor))
                    .fallback(getDefaultDrawable(placeholderColor))
                    .transformations(new RoundedCornersTransformation(cornerRadius))
                    .target(imageView)
                    .build();

            imageLoader.enqueue(request);
        } else {
            if (showIfEmpty) {
                setDefaultPlaceholderColor(placeholderColor);
            } else {
                setDefaultPlaceholderColor(placeholderColor);
            }
        }
    }
    /**
     * Passes the url through unchanged and adds an error drawable, so a failed load still ends on
     * the placeholder colour rather than an empty view.
     */
    public void setImageUrlForMessages(String url, boolean showIfEmpty) {
        this.url = url;
        setVisibility((url != null && !url.isEmpty()) || showIfEmpty ? View.VISIBLE : GONE);

        if (getContext() != null) {
            ImageLoader imageLoader = new ImageLoader.Builder(getContext()).build();
            ImageRequest request = new ImageRequest.Builder(getContext())
                    .data(url)
                    .placeholder(getDefaultDrawable(ResourceManager.getBackgroundPoop(getContext())))
                    .transformations(new RoundedCornersTransformation(cornerRadius))
                    .target(imageView)
                    .error(getDefaultDrawable(ResourceManager.getBackgroundPoop(getContext())))
                    .build();

            imageLoader.enqueue(request);
        } else {
            if (showIfEmpty) {
                setDefaultPlaceholderColor(ResourceManager.getBackgroundPoop(getContext()));
            } else {
                setDefaultPlaceholderColor(ResourceManager.getBackgroundPoop(getContext()));
            }
        }
    }

    /**
     * Load image by url with rounded corners and no tag, it centers the image as fit to the view
     * @param url image url
     * @param showIfEmpty show blank rectangle
     */
    public void setImageUrlCenterFit(String url, boolean showIfEmpty) {
        this.url = url;
        setVisibility((url != null && !url.isEmpty()) || showIfEmpty ? View.VISIBLE : GONE);
        // Paints the placeholder before any load, so the view shows a colour even when no request
        // is made.
        setDefaultPlaceholderColor(ResourceManager.getBackgroundPoop(getContext()));

        // Unlike setImageUrl, no request is enqueued for a null or empty url.
        if (url != null && !url.isEmpty() && getContext() != null) {
            ImageLoader imageLoader = new ImageLoader.Builder(getContext()).build();
            ImageRequest request = new ImageRequest.Builder(getContext())
                    .data(url)
                    .placeholder(getDefaultDrawable(ResourceManager.getBackgroundPoop(getContext())))
                    .transformations(new RoundedCornersTransformation(cornerRadius))
                    .target(imageView)
                    .build();

            imageLoader.enqueue(request);

        } else if (showIfEmpty) {
            setDefaultPlaceholderColor(ResourceManager.getBackgroundPoop(getContext()));
        }
    }

    /**
     * Creates a new drawable on each call, using cornerRadius as it is at that moment, so
     * placeholders match the current corner setting.
     */
    private Drawable getDefaultDrawable(@ColorInt int placeholderColor) {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(placeholderColor);
        placeholder.setShape(GradientDrawable.RECTANGLE);
        placeholder.setCornerRadius(cornerRadius);
        return placeholder;
    }

    public void setOverlayWithText(String text) {
        // A null or empty text hides the tag; the text is still assigned either way.
        textviewTag.setVisibility(text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
        textviewTag.setText(text);
    }

    public String getOverlayText() {
        return textviewTag.getText().toString();
    }

    /**
     * Removes the rounded corners and reloads the image
     */
    public void setRectangleShapeImage() {
        // Reset before building the request so the placeholder below is square too; no corner
        // transformation is added to this request.
        cornerRadius = 0;
        if (getContext() != null) {
            ImageLoader imageLoader = new ImageLoader.Builder(getContext()).build();
            ImageRequest request = new ImageRequest.Builder(getContext())
                    .data(url)
                    .placeholder(getDefaultDrawable(ResourceManager.getBackgroundPoop(getContext())))
                    .target(imageView)
                    .build();

            imageLoader.enqueue(request);
        }
    }


    /**
     * Shows the overlay on the top half of the image
     */
    public void useHeroOverlay() {
        imageviewOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay on the top half of the image
     */
    public void removeHeroOverlay() {
        imageviewOverlay.setVisibility(View.GONE);
    }

    /**
     * Replaces whatever image is shown now; a pending Coil request can still overwrite it when it
     * completes.
     */
    public void setDefaultPlaceholderColor(@ColorInt int placeholderColor) {
        imageView.setImageDrawable(getDefaultDrawable(placeholderColor));
    }

    public void setDefaultPlaceholderResource(@DrawableRes int placeholderResId) {
        imageView.setImageResource(placeholderResId);
    }

    public void setDefaultPlaceholderDrawable(Drawable placeholderImage) {
        imageView.setImageDrawable(placeholderImage);
    }

    /**
     * A null bitmap falls back to the placeholder colour instead of clearing the image.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(getDefaultDrawable(ResourceManager.getBackgroundPoop(getContext())));
        }
    }


    /**
     * Only affects later load calls and placeholders; the image already shown and the tag
     * background keep their corners.
     */
    public void disableCornerRadius() {
        cornerRadius = 0;
    }

}
