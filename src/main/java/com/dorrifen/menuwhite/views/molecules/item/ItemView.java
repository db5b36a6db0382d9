/*
 * A row view that shows a title, optional info, description and tag lines, a count bubble, a
 * network image and a divider, all inflated from view_item. Each optional text line is hidden when
 * set to null or empty and shown again when given text. Disabled state fades the content to 40%
 * alpha and recolors the count bubble. Clicks reach the registered listener only when
 * isSingleClick allows them. As an ItemHolder, it takes images by URL.
 */
package com.dorrifen.menuwhite.views.molecules.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.common.customization.ImageStyle;
import com.dorrifen.menuwhite.common.customization.ItemHolder;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.imageview.MenuNetworkImageView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.menuwhite.views.molecules.base.BaseLinearLayout;

public class ItemView extends BaseLinearLayout
	implements ItemHolder
{
	private MenuTextView textviewTitle;
	private MenuTextView textviewInfo;
	private MenuTextView textviewDescription;
	private MenuTextView textviewTag;
	private MenuNetworkImageView imageview;
	private MenuTextView textviewCount;
	/**
	 * The caller's listener, stored so the wrapper set in setOnClickListener reads the latest one
	 * at click time.
	 */
	private View.OnClickListener onClickListener;
	private DividerView itemDivider;

	public ItemView(Context context)
	{
		super(context);

		initViews();
	}

	public ItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initViews();
	}

	public ItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initViews();
	}

	private void initViews()
	{
		View root = inflate(this.getContext(), R.layout.view_item, this);

		textviewCount = root.findViewById(R.id.text_view_count);
		textviewTitle = root.findViewById(R.id.text_view_title);
		textviewInfo = root.findViewById(R.id.text_view_info);
		textviewDescription = root.findViewById(R.id.text_view_description);
		textviewTag = root.findViewById(R.id.text_tag_view);
		imageview = root.findViewById(R.id.imageView);
		itemDivider = root.findViewById(R.id.item_divider);

		// Descriptions are capped at two lines and end with an ellipsis when longer.
		textviewDescription.setMaxLines(2);
		textviewDescription.setEllipsize(TextUtils.TruncateAt.END);

		// The bubble is built from isEnabled() at inflate time, and setEnabled rebuilds it with
		// the matching color.
		textviewCount.setBackground(getCounterBubble(isEnabled()));
	}
	private Drawable getCounterBubble(boolean enabled)
	{
		GradientDrawable gradientDrawable = new GradientDrawable();

		gradientDrawable.setShape( GradientDrawable.OVAL);
		// An oval sized to item_view_image_24x24 on both axes. It uses the default counter color
		// when enabled and the disabled color otherwise.
		gradientDrawable.setSize(getResources().getDimensionPixelSize(R.dimen.item_view_image_24x24),getResources().getDimensionPixelSize(R.dimen.item_view_image_24x24));
		gradientDrawable.setColor(enabled ?
			ResourceManager.getCounterDefault(getContext())
			: ResourceManager.getCounterDisabled(getContext()));

		return gradientDrawable;
	}

	public void setCount(int count)
	{
		// A count of zero or below hides the bubble, but the number is still written, so getCount
		// returns it.
		this.textviewCount.setVisibility(count > 0? View.VISIBLE: View.GONE);
		this.textviewCount.setText(String.valueOf(count));
	}

	public void setCountContentDescription(String contentDescription)
	{
		this.textviewCount.setContentDescription(contentDescription);
	}

	public CharSequence getCount()
	{
		return this.textviewCount.getText();
	}


	public void setTitle(String title)
	{
		textviewTitle.setText(title);
	}

	public void setTitle(CharSequence title)
	{
		textviewTitle.setText(title);
	}

	public void setTitleContentDescription(String contentDescription)
	{
		this.textviewTitle.setContentDescription(contentDescription);
	}

	public CharSequence getTitle()
	{
		return textviewTitle.getText();
	}


	public void setInfo(String info)
	{
		// Null or empty hides the info line so it takes no space, and any text shows it again.
		this.textviewInfo.setVisibility(info == null || info.isEmpty() ? View.GONE : View.VISIBLE);
		textviewInfo.setText(info);
	}

	public void setInfo(CharSequence info)
	{
		this.textviewInfo.setVisibility(info == null || info.toString().isEmpty() ? View.GONE : View.VISIBLE);
		textviewInfo.setText(info);
	}

	public void setInfoContentDescription(String contentDescription)
	{
		this.textviewInfo.setContentDescription(contentDescription);
	}

	public CharSequence getInfo()
	{
		return textviewInfo.getText();
	}


	public void setDescription(String description)
	{
		this.textviewDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
		textviewDescription.setText(description);
	}

	public void setDescription(CharSequence description)
	{
		// The CharSequence overload tests emptiness through toString, matching the rule of the
		// String overload.
		this.textviewDescription.setVisibility(description == null || description.toString().isEmpty() ? View.GONE : View.VISIBLE);
		textviewDescription.setText(description);
	}

	public void setDescriptionContentDescription(String contentDescription)
	{
		this.textviewDescription.setContentDescription(contentDescription);
	}

	public CharSequence getDescription()
	{
		return textviewDescription.getText();
	}


	public void setTagText(String tagText)
	{
		this.textviewTag.setVisibility(tagText == null || tagText.isEmpty() ? View.GONE : View.VISIBLE);
		textviewTag.setText(tagText);
	}

	public void setTagText(CharSequence tagText)
	{
		this.textviewTag.setVisibility(TextUtils.isEmpty(tagText) ? View.GONE : View.VISIBLE);
		textviewTag.setText(tagText);
	}

	public void setTagTextContentDescription(String contentDescription)
	{
		this.textviewTag.setContentDescription(contentDescription);
	}

	public void setDividerStyle(int dividerStyle)
	{
		this.itemDivider.setStyle(dividerStyle);
	}

	public void setTitleMaxNumberOfTextLines(int maxlines){
		textviewTitle.setMaxLines(maxlines);
	}

	public void setTitleEllipsize(TextUtils.TruncateAt ellipsize){
		textviewTitle.setEllipsize(ellipsize);
	}

	public void setImageUrl(String imageUrl)
	{
		imageview.setImageUrl(imageUrl);
	}

	@Override
	public void setImageUrl(String src, boolean thumbnail)
	{
		// The thumbnail flag is ignored, so both overloads load the same URL.
		this.setImageUrl(src);
	}

	public void setImageViewStyle(ImageStyle imageStyle)
	{
		ViewGroup.LayoutParams params = imageview.getLayoutParams();
		// Only STANDARD and LARGE set a size. Any other style leaves both width and height at 0.
		int pixels = 0;

		switch (imageStyle)
		{
			case STANDARD:
			{
				pixels = getResources().getDimensionPixelSize(R.dimen.item_view_image_standard);
				break;
			}
			case LARGE:
			{
				pixels = getResources().getDimensionPixelSize(R.dimen.item_view_image_large);
				break;
			}
		}

		params.height = pixels;
		params.width = pixels;

		this.imageview.setLayoutParams(params);
	}

	@Override
	public void setBackgroundColor(int color)
	{
		// Colors the inner layout_holder rather than this view, so the fill sits inside the
		// inflated layout.
		findViewById(R.id.layout_holder).setBackgroundColor(color);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Disabled parts fade to 40% opacity, and enabling restores them to full opacity.
		textviewTitle.setAlpha(enabled ? 1f : .4f);
		textviewDescription.setAlpha(enabled ? 1f : .4f);
		textviewCount.setBackground(getCounterBubble(enabled));
		textviewInfo.setAlpha(enabled ? 1f : .4f);
		imageview.setAlpha(enabled ? 1f : .4f);
	}

	@Override
	public void setOnClickListener(View.OnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
		// The wrapper is registered even for a null listener, and the null check inside makes such
		// clicks do nothing.
		super.setOnClickListener(v ->
									 {
										 if (isSingleClick() && this.onClickListener != null)
										 {
											 this.onClickListener.onClick(v);
										 }
									 });
	}
}
