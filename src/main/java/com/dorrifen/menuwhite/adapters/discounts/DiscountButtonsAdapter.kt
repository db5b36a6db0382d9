/*
 * Shows a list of discount buttons in a RecyclerView, each row inflated from one layout and filled
 * with its title and icon. Tapping a row reads that item's button type and sends the coordinator
 * to use credit, the loyalty card overlay or promo code entry. The credit and promo routes also
 * receive the isOrderingFlow flag.
 */
package com.dorrifen.menuwhite.adapters.discounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.models.loyalty.DiscountButton
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.ButtonFAB

/**
 * isOrderingFlow is a var that is read when a click happens, so changing it redirects later taps
 * without rebinding.
 */
class DiscountButtonsAdapter(val list: ArrayList<DiscountButton>,
                             val coordinator: BaseCoordinator,
                             var isOrderingFlow: Boolean)
    : RecyclerView.Adapter<DiscountButtonsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return ViewHolder(
            inflater.inflate(
                R.layout.view_item_discount_button,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val button: ButtonFAB = itemView.findViewById(R.id.button)

        init {
            itemView.setOnClickListener {
                // The position is looked up at click time rather than captured in bind, so a
                // recycled holder acts on the item it currently shows.
                val buttonType = list[adapterPosition].buttonType

                // A button type that matches none of the three constants falls through, and the
                // tap does nothing.
                when {
                    buttonType == DiscountButton.BUTTON_USE_CREDIT ->
                        coordinator.goToUseCredit(isOrderingFlow)
                    buttonType == DiscountButton.BUTTON_COLLECT_POINTS ->
                        coordinator.onStartLoyaltyCardOverlay()
                    buttonType == DiscountButton.BUTTON_ENTER_PROMO_CODE ->
                        coordinator.goToEnterPromoCode(isOrderingFlow)
                }
            }
        }

        fun bind(button: DiscountButton) {
            // The parameter shadows the field, so this.button is the ButtonFAB view and button is
            // the data item.
            with(this.button) {
                setButtonText(button.title)
                // The item's icon value is turned into a drawable through ResourceManager, using
                // the view's own context.
                setButtonImage(
                    ResourceManager.getDrawableResource(context, button.icon)
                )
            }
        }
    }
}
