/*
 * The view model owns the combo; this fragment renders its LiveData and forwards clicks and
 * results. The adapter calls into the view model when a choice or the quantity changes, and the
 * resulting price flows back to the confirm button. Item customisation goes out through the popup
 * coordinator and comes back through customizeLauncher into updateItem. Adding the combo or
 * closing the screen ends in close(), which pops this fragment or finishes the activity.
 */
package com.dorrifen.menuwhite.fragments.menufragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.adapters.menu.ComboItemAdapter
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.menu.ComboItemViewModel
import com.dorrifen.menuwhite.viewmodels.menu.ComboItemViewModelFactory
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.items.Item

/**
 * The combo meal screen: the combo's main item and its groups, one item chosen per group, the
 * quantity, and the button that adds the combo to the cart at its price. Its arguments are
 * "bundle_combo_meal" (the combo from the menu) or "bundle_combo_meal_update" (a cart index).
 */
class ComboItemFragment : BaseFragment() {

    private lateinit var viewModel: ComboItemViewModel
    private lateinit var list: RecyclerView
    private lateinit var confirmButton: MenuButton
    /**
     * The lambdas read viewModel only when the adapter calls them, after onCreate has set it. That
     * lets the adapter be built at construction, before the lateinit is set.
     */
    private val adapter = ComboItemAdapter({ viewModel.updateItemPrice() }, { viewModel.onQuantityChanged(it) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, ComboItemViewModelFactory(requireActivity().application,
            MenuController(coreModule), coreModule, analyticsCallback))[ComboItemViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_combo_item, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        list = root.findViewById(R.id.combo_item_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        confirmButton = root.findViewById(R.id.combo_item_confirm_button)
        confirmButton.setTitle(getString("add"))
        confirmButton.setOnClickListener { viewModel.onConfirmButtonClicked() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The skeleton fills the list only while no full combo data exists, so a late skeleton
        // cannot replace loaded items.
        viewModel.skeletonComboItemData.observe(viewLifecycleOwner) {
            if (viewModel.comboItemData.value == null) adapter.setItems(it.adapterItems)
        }
        viewModel.comboItemData.observe(viewLifecycleOwner) {
            adapter.setItems(it.adapterItems)
            viewModel.onUpdateView()
        }
        viewModel.comboItemPrice.observe(viewLifecycleOwner) { confirmButton.setInfo(it) }
        // Groups left without a choice are marked; the list scrolls to the first of them.
        viewModel.adapterItemUpdate.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            it.ids.firstOrNull()?.let { position -> list.scrollToPosition(position) }
        }
        // A main or side item that needs a choice opens its item screen; the customised item
        // comes back to the combo.
        viewModel.customizeItem.observe(viewLifecycleOwner) { popupCordinator?.onCustomizeItem(it, true, customizeLauncher) }
        viewModel.customizeComboMeal.observe(viewLifecycleOwner) { popupCordinator?.onItemCustomized(it) }
        viewModel.addItemEvent.observe(viewLifecycleOwner) { close() }
        viewModel.closeScreen.observe(viewLifecycleOwner) { close() }
        // init runs only while the view model has no combo data. A view rebuilt with the same view
        // model therefore keeps the customer's choices instead of reloading from the arguments.
        if (viewModel.comboItemData.value == null) {
            viewModel.init(requireArguments())
        }
    }

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment starts. A result without extras, or without the item, does nothing.
     */
    private val customizeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        BundleCompat.getParcelable(result.data?.extras ?: Bundle(), BUNDLE_CUSTOMIZED_ITEM, Item::class.java)?.let { viewModel.updateItem(it) }
    }

    private fun close() {
        // With back stack entries the fragment pops itself. As the only screen of its activity, it
        // finishes the activity instead.
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Read from the view model, so onCreate must have run first.
     */
    override fun getScreenName(): Int = viewModel.screenName

    companion object {
        @JvmStatic
        fun newInstance(comboItem: MainComboItem): ComboItemFragment = ComboItemFragment().apply {
            arguments = Bundle().apply { putParcelable(BUNDLE_COMBO_MEAL, comboItem) }
        }
    }
}
