/*
 * A rounded chip used as a selectable filter tag, made of an optional icon, a text label, an
 * optional trailing image and a sort image inside a container inflated from view_item_filter. Each
 * state method changes the container's background, the label color and the trailing image's color
 * filter together, so selected and unselected looks stay consistent. The tier variant paints a
 * left-to-right gradient when selected. When unselected, it shows a thin gradient border around
 * the plain fill. A registered ItemFilterSelected callback fires only through selectItem.
 */
package com.dorrifen.menuwhite.views.molecules.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.utils.Utils;
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.brandresources.BrandResourceManager;

public class ItemFilter extends LinearLayout
{
	/**
	 * Inner holder that receives every background, padding and clickability change made by this
	 * class.
	 */
	private View container;
	private MenuImageView tagIcon;
	private MenuTextView tagText;
	private MenuImageView tagImage;
	private MenuImageView tagSortImage;

	public interface ItemFilterSelected {
		void itemSelected();
	}

	private ItemFilterSelected itemFilterSelected;

	public ItemFilter(Context context)
	{
		super(context);
		// All three constructors inflate and bind through initView, so the child fields are set
		// before any other method can run.
		initView();
	}

	public ItemFilter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public ItemFilter(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	private void initView()
	{
		View root = inflate(this.getContext(), R.layout.view_item_filter, this);

		container = root.findViewById(R.id.item_filter_holder);

		tagIcon = root.findViewById(R.id.tag_icon);
		tagText = root.findViewById(R.id.tag_text);
		tagImage = root.findViewById(R.id.tag_image);
		tagSortImage = root.findViewById(R.id.tag_sort_image);

		tagText.setTextColor(ResourceManager.getFontDefaultColor(getContext()));

		// Loads the brand asset "clear_16" into the trailing image, with the DrawablesUtil icon as
		// fallback.
		tagImage.setImage(BrandResourceManager.get().getAsset(getContext(),"clear_16"),
			DrawablesUtil.iconClear16(getContext()));

		// Starts in the plain unselected look.
		setBackground();
	}

	public void setBackground()
	{
		setBackground(ResourceManager.getBackgroundPoop(getContext()));
	}

	/**
	 * Takes a color int, not a resource id, and wraps it in the shared rounded shape.
	 */
	public void setBackground(int backgroundColor)
	{
		container.setBackground(getGradientDrawable(backgroundColor));
	}

	/**
	 * @param isGradientEnabled if true we will make it the gradient background (for tiers)
	 */
	public void setItemSelected(boolean isGradientEnabled)
	{
		// The selected look pairs the accent or tier-gradient background with the light font color
		// on both the label and the trailing image.
		container.setBackground(isGradientEnabled ? getGradientDrawableForSelectedFinalTier() : getGradientDrawable(ResourceManager.getAccentDefault(getContext())));
		tagText.setTextColor(ResourceManager.getLightFontColor(getContext()));
		setImageOverlayFilterColor(ResourceManager.getLightFontColor(getContext()));
	}

	/**
	 * @param isGradientEnabled if true we will make it the gradient background (for tiers)
	 */
	public void setItemNotSelected(boolean isGradientEnabled)
	{
		container.setBackground(isGradientEnabled ? getGradientDrawableForUnselectedFinalTier() : getGradientDrawable(ResourceManager.getBackgroundPoop(getContext())));
		tagText.setTextColor(ResourceManager.getFontDefaultColor(getContext()));
		// Clearing the filter returns the trailing image to its own colors, undoing the tint from
		// setItemSelected.
		removeImageOverlayFilterColor();
	}

	public void clearBackground()
	{
		// Drops the rounded shape entirely, and a state method must be called again to restore it.
		container.setBackgroundColor(Color.TRANSPARENT);
	}

	public void setSelectedBackground()
	{
		container.setBackground(this.getSelectedDrawable());
	}

	public void setTagImage(Drawable drawable)
	{
		// Both setTagImage overloads make the image visible, undoing the GONE set by
		// setTagSortImage.
		tagImage.setVisibility(View.VISIBLE);
		tagImage.setImageDrawable(drawable);
	}

	public void setTagImage(String imgName, Drawable fallback)
	{
		tagImage.setVisibility(View.VISIBLE);
		tagImage.setImage(imgName, fallback);
	}

	public void setImageOverlayFilterColor(int color)
	{
		// SRC_ATOP tints only the image's opaque pixels with the given color.
		tagImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}

	public void removeImageOverlayFilterColor()
	{
		tagImage.clearColorFilter();
	}

	/**
	 * Does nothing when no callback has been registered through
	 * setItemSelected(ItemFilterSelected).
	 */
	public void selectItem()
	{
		if (itemFilterSelected != null)
		{
			itemFilterSelected.itemSelected();
		}
	}

	public void setTagText(String tagText)
	{
		this.tagText.setText(tagText);
	}

	public void setTagTextContentDescription(String contentDescription)
	{
		this.tagText.setContentDescription(contentDescription);
	}

	public void setTagIcon(Drawable drawable)
	{
		tagIcon.setVisibility(View.VISIBLE);
		tagIcon.setImageDrawable(drawable);
	}

	public void setTagIcon(String imgName, Drawable fallback)
	{
		tagIcon.setVisibility(View.VISIBLE);
		tagIcon.setImage(imgName, fallback);
	}
	
	private Drawable getGradientDrawable(int backgroundColor)
	{
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);

		// All plain backgrounds share this rectangle, with corners sized from margin_40 through
		// Utils.convertDpToPx.
		gradientDrawable.setCornerRadius(Utils.convertDpToPx(getContext(), getResources().getDimensionPixelOffset(R.dimen.margin_40)));
		gradientDrawable.setColor(backgroundColor);

		return gradientDrawable;
	}

	private Drawable getGradientDrawableForSelectedFinalTier(){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		gradientDrawable.setCornerRadius(Utils.convertDpToPx(getContext(), getResources().getDimensionPixelOffset(R.dimen.margin_40)));
		// Two-stop gradient running left to right between the two system process colors.
		gradientDrawable.setColors(new int[] {ResourceManager.getSystemProcess1(getContext()), ResourceManager.getSystemProcess2(getContext())});

		return gradientDrawable;
	}

	private Drawable getGradientDrawableForUnselectedFinalTier(){
		Drawable backgroundDrawableGradient = getGradientDrawable(ResourceManager.getBackgroundPoop(getContext()));
		// The plain unselected background shrunk by margin_2 on every side.
		Drawable backgroundDrawableInset = new InsetDrawable(backgroundDrawableGradient,
				getContext().getResources().getDimensionPixelSize(R.dimen.margin_2),
				getContext().getResources().getDimensionPixelSize(R.dimen.margin_2),
				getContext().getResources().getDimensionPixelSize(R.dimen.margin_2),
				getContext().getResources().getDimensionPixelSize(R.dimen.margin_2));

		// Layer order matters: the full gradient is drawn first and the inset plain shape on top.
		// Only a margin_2-wide gradient ring shows around the edge.
		Drawable[] backgroundLayers = new Drawable[2];
		backgroundLayers[0] = getGradientDrawableForSelectedFinalTier();
		backgroundLayers[1] = backgroundDrawableInset;

		return new LayerDrawable(backgroundLayers);
	}

	private Drawable getSelectedDrawable()
	{
		GradientDrawable gradientDrawable = new GradientDrawable();

		gradientDrawable.setShape(GradientDrawable.RECTANGLE);

		gradientDrawable.setCornerRadius(Utils.convertDpToPx(getContext(), getResources().getDimensionPixelOffset(R.dimen.margin_40)));
		gradientDrawable.setColor(ResourceManager.getAccentDefault(getContext()));
		
		return gradientDrawable;
	}

	public void disableClickableView()
	{
		container.setClickable(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// setForeground on a plain View exists only from API 23, so older versions only lose
			// clickability.
			container.setForeground(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	public void setContainerPadding(int paddingHorizontal, int paddingVertical)
	{
		// Uses the same horizontal padding on the left and right sides and the same vertical
		// padding on the top and bottom.
		this.container.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
	}

	public void setTagTextDefaultColor(){
		setTagTextColor(ResourceManager.getFontDefaultColor(getContext()));
	}

	public void setTagTextLightColor(){
		setTagTextColor(ResourceManager.getLightFontColor(getContext()));
	}

	public void setTagTextColor(int textColor){
		tagText.setTextColor(textColor);
	}

	public void setTagSortImage(Drawable drawable){
		tagSortImage.setVisibility(View.VISIBLE);
		// Sort mode shows only the sort image and hides both the icon and the trailing image.
		tagIcon.setVisibility(View.GONE);
		tagImage.setVisibility(View.GONE);
		tagSortImage.setImageDrawable(drawable);
	}

	public void setTagTextMargins(){
		// The cast assumes tagText sits directly inside a LinearLayout. The new params keep the
		// old top, right and bottom margins, set the left margin to margin_4 and reset the size to
		// WRAP_CONTENT.
		LinearLayout.LayoutParams layoutParams = (LayoutParams) tagText.getLayoutParams();
		LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		newLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.margin_4), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
		tagText.setLayoutParams(newLayoutParams);
	}

	public void setTagTextViewStyle(int menuTextViewStyle){
		tagText.setTextViewStyle(menuTextViewStyle);
	}

	public MenuImageView getTagImage() {
		return tagImage;
	}

	public MenuImageView getTagSortImage() {
		return tagSortImage;
	}

	/**
	 * Although it shares a name with the selected-look method, this overload only stores the
	 * callback that selectItem fires.
	 */
	public void setItemSelected(ItemFilterSelected itemFilterSelected) {
		this.itemFilterSelected = itemFilterSelected;
	}
}
