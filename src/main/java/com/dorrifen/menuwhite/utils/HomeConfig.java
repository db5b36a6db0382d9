/*
 * Gson model of one configurable block on the home screen. The type enum selects the kind of
 * block, such as hero, image lists, venue lists or loyalty and reward sections, and the other
 * fields carry that block's optional content. JSON keys match the field names, except has_image
 * and the snake_case enum values mapped through SerializedName. Fields missing from the JSON stay
 * null, or false for the booleans.
 */
package com.dorrifen.menuwhite.utils;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.menuwhite.models.home.ButtonConfig;
import com.dorrifen.menuwhite.models.home.MenuHeading;
import com.dorrifen.menuwhite.models.home.MenuLink;
import com.dorrifen.menuwhite.models.home.MenuList;
import com.dorrifen.sdk.brandresources.home.MenuString;

public class HomeConfig
{
    /**
     * When the JSON holds a type string that is not listed in Type, Gson's enum handling leaves
     * this field null, so callers should expect null as well as the known values.
     */
    private Type type;

    private ButtonConfig button;

    private MenuString description;

    /**
     * Filled only from the has_image key. It has no setter, so outside deserialisation it stays
     * false.
     */
    @SerializedName("has_image")
    private boolean hasImage;

    private MenuLink link;

    private MenuList list;

    private MenuHeading heading;

    private MenuString title;

    private MenuString image;

    /**
     * Read from the compact key. It defaults to false when the key is absent.
     */
    private boolean compact;

    public ButtonConfig getButton()
    {
        return button;
    }

    public MenuString getDescription()
    {
        return description;
    }

    public MenuHeading getHeading()
    {
        return heading;
    }

    public MenuString getImage()
    {
        return image;
    }

    public MenuLink getLink()
    {
        return link;
    }

    public MenuList getList()
    {
        return list;
    }

    public MenuString getTitle()
    {
        return title;
    }

    public Type getType()
    {
        return type;
    }

    public boolean hasImage()
    {
        return hasImage;
    }

    public boolean isCompact()
    {
        return compact;
    }

    public void setButton(ButtonConfig button)
    {
        this.button = button;
    }

    public void setCompact(boolean compact)
    {
        this.compact = compact;
    }

    public void setDescription(MenuString description)
    {
        this.description = description;
    }

    public void setHeading(MenuHeading heading)
    {
        this.heading = heading;
    }

    public void setImage(MenuString image)
    {
        this.image = image;
    }

    public void setLink(MenuLink link)
    {
        this.link = link;
    }

    public void setList(MenuList list)
    {
        this.list = list;
    }

    public void setTitle(MenuString title)
    {
        this.title = title;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    /**
     * Each constant's SerializedName is the exact string expected in the JSON type field; renaming
     * a constant does not change the mapping, but changing the annotation does.
     */
    public enum Type
    {
        @SerializedName("hero")
        HERO,

        @SerializedName("big_image_list")
        BIG_IMAGE_LIST,

        @SerializedName("medium_image_list")
        MEDIUM_IMAGE_LIST,

        @SerializedName("venue_list")
        VENUE_LIST,

        @SerializedName("text_view")
        TEXT_VIEW,

        @SerializedName("loyalty_points_header")
        LOYALTY_POINTS_HEADER,

        @SerializedName("reward_tier")
        REWARD_TIER,

        @SerializedName("referral_share")
        REFERRAL_SHARE,

        @SerializedName("powered_by_menu")
        POWERED_BY_MENU,

        @SerializedName("receipt_list")
        RECEIPT_LIST,

        @SerializedName("currency_balance")
        CURRENCY_BALANCE,

        @SerializedName("base_reward")
        BASE_REWARD
    }
}
