/*
 * Extends the fragment navigation contract for the tabbed host. It covers opening the inbox,
 * promotions, orders, account, loyalty, payment and receipt screens, switching tabs by TabType,
 * and refreshing the active fragment's view.
 */
package com.dorrifen.menuwhite.coordinators;

import com.dorrifen.menuwhite.modelenums.TabType;

public interface TabNavigationCoordinator extends BaseCoordinator {

    void goToInbox();

    void goToPromotions();

    void goToActiveOrders();

    void onGoToAccount();

    void onGoToNews();

    void goToGeneralFeedback();

    void onGoToSettings();

    void goToLoyalty();

    /**
     * Redeclares the inherited method, so an implementer provides it once.
     */
    void goToLoyaltyProgramFragment();

    void onGoToCouponsList();

    void onGoToPaymentMethods();

    void onGoToReceipts();

    void onGoToMenuOnSocialMedia();

    void switchToTab(TabType tabType);

    void updateActiveFragmentView();

    void goToOffersFilter(int venueId, boolean isTableService);

    void onEnterPromoCode();

    void goToShareReferral();

    void showActiveDiscountIndicator(boolean show);
}
