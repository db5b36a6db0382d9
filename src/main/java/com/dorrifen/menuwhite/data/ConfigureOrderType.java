/*
 * Holds the settings for one order-type option: text fields, an icon, a title line limit, an
 * advance-ordering flag, and the order type in two forms (an app enum and an SDK type). No
 * constructor sets anything, so every field keeps its Java default (null, 0 or false) until its
 * setter runs. No setter validates or normalizes its input.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.menuwhite.modelenums.OrderTypeEnum;
import com.dorrifen.sdk.models.OrderType;

public class ConfigureOrderType {

    private String description;
    /**
     * The icon can come from an int attribute resource here or from the URL string below. The two
     * are stored independently and nothing makes them exclusive, so a reader must decide what to
     * do when both or neither are set.
     */
    private int iconAttrRes;
    private String iconUrl;
    private String info;
    private boolean isOrderingInAdvance;
    private String link;
    private OrderTypeEnum orderTypeEnum;
    private String title;
    /**
     * Stays 0 unless setTitleMaxLines is called.
     */
    private int titleMaxLines;
    /**
     * Stored separately from orderTypeEnum; no setter keeps the two in step, so setting one leaves
     * the other unchanged.
     */
    private OrderType.Type type;

    public String getDescription() {
        return description;
    }

    public int getIconAttrRes() {
        return iconAttrRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInfo() {
        return info;
    }

    public String getLink() {
        return link;
    }

    public OrderTypeEnum getOrderTypeEnum() {
        return orderTypeEnum;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleMaxLines() {
        return titleMaxLines;
    }

    public OrderType.Type getType() {
        return type;
    }

    public boolean isOrderingInAdvance() {
        return isOrderingInAdvance;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconAttrRes(int iconAttrRes) {
        this.iconAttrRes = iconAttrRes;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOrderTypeEnum(OrderTypeEnum orderTypeEnum) {
        this.orderTypeEnum = orderTypeEnum;
    }

    public void setOrderingInAdvance(boolean orderingInAdvance) {
        isOrderingInAdvance = orderingInAdvance;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMaxLines(int titleMaxLines) {
        this.titleMaxLines = titleMaxLines;
    }

    public void setType(OrderType.Type type) {
        this.type = type;
    }
}
