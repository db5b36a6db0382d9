/*
 * Fills the inherited card list with the signed-in user's receipts: updateView checks login,
 * requests receipts from MenuCoreModule asynchronously, and binds the stored result to a
 * HomeReceiptAdapter; a failed request hides the block.
 */
package com.dorrifen.menuwhite.resolvers

import android.view.View
import com.dorrifen.menuwhite.adapters.home.HomeReceiptAdapter
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.HomeConfig
import com.dorrifen.sdk.modules.MenuCoreModule

/**
 * The home screen's row of the user's past orders, each with "order again"; hidden for guests and
 * when there are none.
 */
class ReceiptListResolver(
    private val fragment: BaseFragment,
    private val coordinator: BaseCoordinator?,
    private val config: HomeConfig
) : CardListResolver(fragment, coordinator, config) {

    init {
        // Runs after CardListResolver's init, so rootView already exists and starts hidden.
        updateView()
    }

    override fun updateView() {
        val coreModule = MenuCoreModule.get()
        if (!coreModule.isLoggedIn) {
            rootView.visibility = View.GONE
            return
        }
        coreModule.getOrdersReceiptsAsync(1, {
            // The reply can arrive after the fragment has left; its views are then left alone.
            if (fragment.isAdded) {
                // A null receipt list counts as empty, which hides the block.
                val receipts = coreModule.ordersReceipts.orEmpty()
                rootView.visibility = if (receipts.isEmpty()) View.GONE else View.VISIBLE
                rootView.setAdapter(HomeReceiptAdapter(config, receipts, coordinator))
            }
        }) { rootView.visibility = View.GONE }
    }
}
