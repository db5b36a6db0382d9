/*
 * Lists one locator per view, each a getter that returns the string the view is given as its
 * description. By default, AccessibilityHandler answers these with a proxy that derives every
 * value from the method name alone. Adding a getter here therefore gives it a locator with no
 * other code, and renaming one changes the string tests look for. A replacement callback passed to
 * setCallback must implement every method, including the two String overloads.
 */
package com.dorrifen.menuwhite.accessibility;

/**
 * Accessibility locators of the views that UI tests and screen readers find by content
 * description. Each getter names one view.
 */
public interface AccessibilityCallback {

    /**
     * Defaults to "addCardButton". The card getters that follow give "cardBottomLabel",
     * "cardInputField" and "clearCardButton" the same way.
     */
    String getAddCardButton();

    String getCardBottomLabel();

    String getCardInputField();

    String getClearCardButton();

    /**
     * Combo detail and overlay locators; the defaults are the names without "get", for example
     * "comboOverlayPriceLabel".
     */
    String getComboDescription();

    String getComboName();

    String getComboOverlayCell();

    String getComboOverlayNameLabel();

    String getComboOverlayPriceLabel();

    String getComboPrice();

    String getComboQuantityLabel();

    String getComboQuantityMinusButton();

    String getComboQuantityPlusButton();

    /**
     * In the delivery address form each field has input, top label and clear button getters, for
     * example "deliveryCityInput", "deliveryCityTopLabel" and "deliveryCityClearButton".
     */
    String getDeliveryAddDetailsHeadingLabel();

    String getDeliveryAddressClearButton();

    String getDeliveryAddressInput();

    String getDeliveryAddressTopLabel();

    String getDeliveryApartmentClearButton();

    String getDeliveryApartmentFloorInput();

    String getDeliveryApartmentTopLabel();

    String getDeliveryBuildingClearButton();

    String getDeliveryBuildingInput();

    String getDeliveryBuildingTopLabel();

    String getDeliveryCateringEventDetails();

    /**
     * The default proxy ignores the argument, so both overloads give
     * "deliveryCateringEventDetails"; only a replacement callback can make the text vary.
     */
    String getDeliveryCateringEventDetails(String details);

    String getDeliveryCateringPricePerPerson();

    /**
     * As with the overload above, the default handler drops the price, and the locator stays
     * "deliveryCateringPricePerPerson".
     */
    String getDeliveryCateringPricePerPerson(String pricePerPerson);

    String getDeliveryChooseManuallyOnMap();

    String getDeliveryCityClearButton();

    String getDeliveryCityInput();

    String getDeliveryCityTopLabel();

    String getDeliveryDeleteAddressButton();

    String getDeliveryDeliverToHeadingLabel();

    String getDeliveryInstructionsClearButton();

    String getDeliveryInstructionsInput();

    String getDeliveryInstructionsTopLabel();

    String getDeliveryMapCell();

    String getDeliveryProvinceClearButton();

    String getDeliveryProvinceInput();

    String getDeliveryProvinceTopLabel();

    String getDeliveryRefineLocationButton();

    String getDeliverySaveButton();

    String getDeliveryStreetBottomLabel();

    String getDeliveryStreetClearButton();

    String getDeliveryStreetInput();

    String getDeliveryStreetTopLabel();

    String getDisclaimerText();

    /**
     * One locator per payment method's enable button; getEnableZelleButton, for example, defaults
     * to "enableZelleButton".
     */
    String getEnableBanPlusButton();

    String getEnableDepositButton();

    String getEnableGcashButton();

    String getEnableGooglePayButton();

    String getEnableIdealButton();

    String getEnableImmediateCreditButton();

    String getEnableMercadoPagoButton();

    String getEnableMobilePaymentC2PButton();

    String getEnableMobilePaymentP2CButton();

    String getEnablePayMayaButton();

    String getEnablePayPalButton();

    String getEnablePayStackButton();

    String getEnableZelleButton();

    String getEnterPromoCodeConfirmButton();

    String getEnterPromoCodeInput();

    String getExpiryDateBottomLabel();

    String getExpiryDateClearButton();

    String getExpiryDateInputField();

    String getHomeScreenNearestCell();

    /**
     * Item detail locators, with defaults from "itemAllergens" through "itemQuantityPlusButton".
     */
    String getItemAllergens();

    String getItemCommentCell();

    String getItemCommentMessageLabel();

    String getItemCommentTitleLabel();

    String getItemDescription();

    String getItemName();

    String getItemParagraphCell();

    String getItemParagraphText();

    String getItemPrice();

    String getItemQuantityLabel();

    String getItemQuantityMinusButton();

    String getItemQuantityPlusButton();

    /**
     * Loyalty floating header locators, defaulting to "loyaltyFloatingHeaderPointsLabel" and
     * "loyaltyFloatingHeaderTitleLabel".
     */
    String getLoyaltyFloatingHeaderPointsLabel();

    String getLoyaltyFloatingHeaderTitleLabel();

    /**
     * Menu screen locators; getMenuVenueDeliveryFee, for example, defaults to
     * "menuVenueDeliveryFee".
     */
    String getMenuCategoryNameLabel();

    String getMenuDiscountAdd();

    String getMenuDiscountCell();

    String getMenuDiscountDescription();

    String getMenuDiscountInfo();

    String getMenuDiscountRemove();

    String getMenuDiscountTitle();

    String getMenuOrderTypeCell();

    String getMenuOrderTypeInfoLabel();

    String getMenuOrderTypeName();

    String getMenuSubcategoryCell();

    String getMenuSubcategoryNameLabel();

    String getMenuSubcategoryServingTimeLabel();

    String getMenuVenueDeliveryFee();

    String getMenuVenueDescription();

    String getMenuVenueName();

    String getMenuVenueTranslation();

    String getMenuViewCartButton();

    String getNewsArticleCell();

    String getNewsArticleTitleLabel();

    String getNewsTitleLabel();

    /**
     * Card form extras for country and zip code. The zip code's bottom label and clear button come
     * later, at getZipCodeBottomLabel.
     */
    String getPaymentMethodCountry();

    String getPaymentMethodZipCode();

    /**
     * Receipt list and detail locators. The default lowercases only the first letter after "get",
     * so getReceiptInfoTaxNumber gives "receiptInfoTaxNumber".
     */
    String getReceiptDateAndTime();

    String getReceiptInfoAddressCell();

    String getReceiptInfoAddressParagraphLabel();

    String getReceiptInfoAddressTitleLabel();

    String getReceiptInfoCancelOrderCell();

    String getReceiptInfoCardInfo();

    String getReceiptInfoDeliveryAddressHeaderCell();

    String getReceiptInfoDeliveryAddressHeaderTextLabel();

    String getReceiptInfoDiscountCardCell();

    String getReceiptInfoDiscountCardType();

    String getReceiptInfoDiscountCardValue();

    String getReceiptInfoItemComment();

    String getReceiptInfoItemModifier();

    String getReceiptInfoItemPriceLevel();

    String getReceiptInfoSubtotalCell();

    String getReceiptInfoTableFooterView();

    String getReceiptInfoTaxNumber();

    String getReceiptInfoTotalCell();

    String getReceiptItemName();

    String getReceiptItemPrice();

    String getReceiptItemQuantity();

    String getReceiptListCell();

    String getReceiptOrderTypeAndTime();

    String getReceiptRefundedLabel();

    String getReceiptVenueName();

    String getRewardsEnterPromoCodeButton();

    String getScanCardButton();

    String getSecurityCodeBottomLabel();

    String getSecurityCodeClearButton();

    String getSecurityCodeInputField();

    String getSelectLocationManualLocationCell();

    String getSelectLocationManualLocationTitleLabel();

    /**
     * The subcategory screen and its item cells, for example "subcategoryItemUnavailableLabel".
     */
    String getSubcategoryIntroduction();

    String getSubcategoryItemCell();

    String getSubcategoryItemDescriptionLabel();

    String getSubcategoryItemNameLabel();

    String getSubcategoryItemPriceLabel();

    String getSubcategoryItemQuantityLabel();

    String getSubcategoryItemUnavailableLabel();

    String getSubcategoryName();

    String getSubcategoryServingTimeLabel();

    String getSubcategoryViewCartButton();

    /**
     * Summary suggestion cells, defaulting to "summarySuggestionCell",
     * "summarySuggestionNameLabel" and "summarySuggestionPriceLabel".
     */
    String getSummarySuggestionCell();

    String getSummarySuggestionNameLabel();

    String getSummarySuggestionPriceLabel();

    /**
     * Tab bar entries; getTabBarHome gives "tabBarHome" by default.
     */
    String getTabBarDelivery();

    String getTabBarHome();

    String getTabBarOffers();

    String getTabBarOrder();

    String getTabBarProfile();

    String getTabBarRewards();

    /**
     * The two switcher buttons, "tabSwitcherViewFirstButton" and "tabSwitcherViewSecondButton" by
     * default.
     */
    String getTabSwitcherViewFirstButton();

    String getTabSwitcherViewSecondButton();

    String getZipCodeBottomLabel();

    String getZipCodeClearButton();

    /**
     * The registration email form, placed after the alphabetical run; a getter's position does not
     * affect its default value.
     */
    String getRegistrationEmailInputField();

    String getRegistrationEmailTopLabel();

    String getRegistrationEmailBottomLabel();

    String getRegistrationEmailClearButton();

    String getRegistrationEmailNextButton();

    /**
     * This name has no "get" prefix, so the default proxy returns the method name unchanged:
     * "loginAndRegisterWithFacebookButton".
     */
    String loginAndRegisterWithFacebookButton();

    /**
     * Returns "loginAndRegisterWithEmailButton" by default, by the same rule as above.
     */
    String loginAndRegisterWithEmailButton();
}
