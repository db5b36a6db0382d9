/*
 * Builds a CalculationsRequest from the current state of MenuCoreModule: area, order type details,
 * banked loyalty credits, discount cards and finally the order items through OrderHelper. Missing
 * area and foodspot values are sent as -1.
 */
package com.dorrifen.menuwhite.helper

import com.google.android.gms.common.util.CollectionUtils
import com.dorrifen.sdk.models.OrderType
import com.dorrifen.sdk.models.ProgramType
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.PunchLoyaltyModule
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CalculationsRequest

object CalculationsHelper {
    fun createCalculationRequest(coreModule: MenuCoreModule): CalculationsRequest {
        val currentOrderType = coreModule.currentOrderType
        val calculationsRequest =
            CalculationsRequest(if (coreModule.currentArea != null) coreModule.currentArea.singularPointId else -1)
        if (currentOrderType != null) {
            calculationsRequest.setOrderTypeId(currentOrderType.getTypeId())
            calculationsRequest.setDeliveryInfo(if (currentOrderType.type == OrderType.Type.DELIVERY) coreModule.customerDeliveryAddress else null)
            // -1L is sent unless the order is a foodspot order and a current foodspot exists.
            calculationsRequest.setFoodspotId(if (currentOrderType.type == OrderType.Type.FOODSPOT && coreModule.currentFoodspot != null) coreModule.currentFoodspot.id else -1L)
            // Accurate tax is only requested when an order type is known.
            calculationsRequest.setCalculateAccurateTax(true)
        }
        //Any banked credits (Loyalty)
        if (coreModule.programType == ProgramType.CONVERT_TO_CURRENCY && (coreModule.loyaltyModule as PunchLoyaltyModule).hasCreditsToBeUsed()) {
            calculationsRequest.addBankedCurrency((coreModule.loyaltyModule as PunchLoyaltyModule).creditsToBeUsed)
        }
        //Any discount cards
        if (isDiscountCardsEnabled(coreModule)) {
            calculationsRequest.setDiscountCards(coreModule.getDiscountCards())
        }
        //Any items
        OrderHelper(coreModule).addItemsToRequest(calculationsRequest)
        return calculationsRequest
    }

    /**
     * All three must hold. A logged-in user with active card types still gets no discount cards on
     * a foodspot order.
     */
    fun isDiscountCardsEnabled(coreModule: MenuCoreModule): Boolean {
        return coreModule.isLoggedIn
                && !CollectionUtils.isEmpty(coreModule.activeDiscountCardTypes as Collection<*>?)
                && !isFoodspotOrder(coreModule)
    }

    fun isFoodspotOrder(coreModule: MenuCoreModule): Boolean {
        val currentOrderType = coreModule.currentOrderType
        return currentOrderType != null && currentOrderType.type == OrderType.Type.FOODSPOT
    }
}
