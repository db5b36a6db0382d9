/*
 * Shows a text link together with a divider, both inflated from view_link into this LinearLayout.
 * Every constructor ends in initViews, which looks up the two children and applies the text,
 * divider style and alignment. The XML constructors first read these three values from the
 * LinkView styleable attributes. The public setters later change the text, its content
 * description, alignment or divider style on those same children, so they rely on initViews having
 * run.
 */
package com.dorrifen.menuwhite.views.molecules.link;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;

public class LinkView extends LinearLayout
{
    /**
     * Alignment values for setStyle: DEFAULT aligns the text to the start, OPPOSITE to the end,
     * and CENTER centres it horizontally.
     */
    public static final int DEFAULT = 0;
    public static final int OPPOSITE = 1;
    public static final int CENTER = 2;
    @IntDef(flag = true, value = {DEFAULT, OPPOSITE, CENTER})
    @interface Style {}
    private MenuTextView textviewLink;
    private DividerView viewDivider;

    /**
     * Programmatic constructor: it passes no text and divider style 0, so a setTitle call supplies
     * the label later.
     */
    public LinkView(Context context, @Style int style)
    {
        super(context);
        initViews(style, null, 0);
    }

    public LinkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The typed array is recycled before initViews because only the three copied values are
        // needed afterwards. Missing attributes fall back to DEFAULT alignment, null text and
        // divider style 0.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinkView);
        @Style int styleLink = a.getInt(R.styleable.LinkView_styleLink, DEFAULT);
        String linkText = a.getString(R.styleable.LinkView_link);
        int dividerStyle = a.getInt(R.styleable.LinkView_linkDividerStyle, 0);
        a.recycle();

        initViews(styleLink, linkText, dividerStyle);
    }

    public LinkView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinkView);
        @Style int styleLink = a.getInt(R.styleable.LinkView_styleLink, DEFAULT);
        String linkText = a.getString(R.styleable.LinkView_link);
        int dividerStyle = a.getInt(R.styleable.LinkView_linkDividerStyle, 0);
        a.recycle();

        initViews(styleLink, linkText, dividerStyle);
    }

    private void initViews(@Style int styleLink, String text, int dividerStyle)
    {
        // Inflating with this as the root attaches the layout's children to this view, so
        // findViewById on the returned view finds them.
        View view = inflate(getContext(), R.layout.view_link, this);
        textviewLink = view.findViewById(R.id.text_view_link);
        viewDivider = view.findViewById(R.id.divider_view);
        textviewLink.setText(text);
        viewDivider.setStyle(dividerStyle);
        // setStyle runs last because it needs textviewLink to be looked up already.
        setStyle(styleLink);
    }

    public void setTitle(String title)
    {
        textviewLink.setText(title);
    }

    public void setTitle(int resId)
    {
        textviewLink.setText(resId);
    }

    public void setTitle(CharSequence charSequence)
    {
        textviewLink.setText(charSequence);
    }

    public void setTitleContentDescription(String contentDescription)
    {
        textviewLink.setContentDescription(contentDescription);
    }

    /**
     * Values other than the three constants leave the text untouched. For CENTER the text view
     * also gets match-parent width with horizontal centre gravity, so it is centred both as a view
     * in its parent and as text inside itself.
     */
    public void setStyle(@Style int style)
    {
        if (style == DEFAULT)
        {
            textviewLink.setGravity(Gravity.START);
        } else if (style == OPPOSITE)
        {
            textviewLink.setGravity(Gravity.END);
        } else if (style == CENTER)
        {
            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            linkParams.gravity = Gravity.CENTER_HORIZONTAL;
            textviewLink.setLayoutParams(linkParams);
            textviewLink.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Passes the value straight to DividerView.setStyle, where its meaning is defined.
     */
    public void setDividerStyle(int dividerStyle)
    {
        viewDivider.setStyle(dividerStyle);
    }
}
