/*
 * Gives menu screens one shared item click handler. The handler packs a plain item or a combo item
 * into an Intent for PopupActivity. It launches the Intent through the subclass's result launcher,
 * or through a plain startActivity when getResultLauncher returns null. A combo cluster instead
 * opens a bottom sheet, and the choice made there is fed back into the same handler.
 */
package com.dorrifen.menuwhite.fragments.menufragments

import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import com.dorrifen.menuwhite.activities.PopupActivity
import com.dorrifen.menuwhite.common.OnMenuItemClick
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.overlay.ComboMealOverlayView
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.models.items.ItemInterface
import com.dorrifen.sdk.models.items.MenuComboMeal
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Base of the menu screens: a tap on an item opens its screen in a popup, an item to configure
 * or a combo meal to put together (a combo cluster first asks which combo), through the
 * screen's result launcher so the screen can refresh when the popup closes.
 */
abstract class MenuBaseFragment : BaseFragment() {

    val onItemClick: OnMenuItemClick<ItemInterface> = object : OnMenuItemClick<ItemInterface> {
        override fun onItemClick(item: ItemInterface, position: Int) {
            val intent = Intent(activity, PopupActivity::class.java)
            // MainComboItem is tested before Item, so a value that is both is sent as a combo
            // meal. Any other type is ignored.
            when (item) {
                is MainComboItem -> intent.putExtra(BUNDLE_COMBO_MEAL, item as Parcelable)
                is Item -> intent.putExtra(BUNDLE_ITEM, item as Parcelable)
                is MenuComboMeal -> return showComboOverlay(item)
                else -> return
            }
            getResultLauncher()?.launch(intent) ?: startActivity(intent)
        }
    }

    /**
     * A combo cluster asks which of its combos to put together ("choose_combo"); a cluster of one
     * combo opens it at once.
     */
    private fun showComboOverlay(comboMeal: MenuComboMeal) {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(object : ComboMealOverlayView(requireContext(), comboMeal) {
            override fun onFinished(item: ItemInterface) {
                dialog.dismiss()
                // Re-entering the click handler with the chosen item opens it like a direct tap.
                // positionInList comes from the overlay view.
                onItemClick.onItemClick(item, positionInList)
            }

            override fun onMaxHeightUpdate() {
                // Caps the sheet at three quarters of the screen height. For example, on a 2400 px
                // tall screen the limit is 1800 px.
                val maxHeight = resources.displayMetrics.heightPixels * 3 / 4
                if (height > maxHeight) setHeight(maxHeight)
            }
        })
        dialog.show()
    }

    /**
     * The launcher the item screens report back to; null when the screen needs no result.
     */
    open fun getResultLauncher(): ActivityResultLauncher<Intent>? = null
}
