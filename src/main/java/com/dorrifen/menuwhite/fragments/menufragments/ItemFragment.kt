package com.dorrifen.menuwhite.fragments.menufragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.adapters.menu.ItemAdapter
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.menu.ItemViewModel
import com.dorrifen.menuwhite.viewmodels.menu.ItemViewModelFactory
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * The item screen: the item's price levels, modifier groups, quantity and comment, and the button
 * that adds the item to the cart at its price, or updates its cart entry. Its arguments are
 * "bundle_item" (the item from the menu) or "bundle_item_update" (a cart index).
 */
class ItemFragment : BaseFragment() {

    private lateinit var viewModel: ItemViewModel
    private lateinit var list: RecyclerView
    private lateinit var confirmButton: MenuButton
    private var isItemUpdate = false
    private val adapter = ItemAdapter(
        { viewModel.onPriceLevelChanged(it) },
        { viewModel.onModifiersChanged(it) },
        { viewModel.onQuantityChanged(it) },
        { viewModel.addComment() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, ItemViewModelFactory(requireActivity().application, coreModule,
            MenuController(coreModule), StringResourceManager.get(), analyticsCallback))[ItemViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_item, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        list = root.findViewById(R.id.item_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        confirmButton = root.findViewById(R.id.item_confirm_button)
        isItemUpdate = requireArguments().getInt("bundle_item_update", -1) != -1
        // An item of a combo is customised for the combo screen, not added on its own.
        val isComboItem = requireArguments().containsKey(BUNDLE_COMBO_ITEM)
        confirmButton.setTitle(getString(if (isItemUpdate || isComboItem) "save" else "add"))
        confirmButton.setOnClickListener {
            when {
                isComboItem -> viewModel.onButtonSaveClick()
                isItemUpdate -> viewModel.onButtonUpdateClick()
                else -> viewModel.onButtonAddClick()
            }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.itemSkeletonData.observe(viewLifecycleOwner) {
            if (viewModel.itemData.value == null) adapter.setItems(it.itemMenuAdapterItems)
        }
        viewModel.itemData.observe(viewLifecycleOwner) { adapter.setItems(it.itemMenuAdapterItems) }
        viewModel.itemPrice.observe(viewLifecycleOwner) { confirmButton.setInfo(it) }
        viewModel.headerViewUpdate.observe(viewLifecycleOwner) { adapter.notifyItemChanged(it) }
        viewModel.disclaimerViewUpdate.observe(viewLifecycleOwner) { adapter.notifyItemChanged(it) }
        viewModel.itemViewUpdate.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        // Groups below their minimum are marked; the list scrolls to the first of them.
        viewModel.invalidModifierGroups.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            it.ids.firstOrNull()?.let { position -> list.scrollToPosition(position) }
        }
        viewModel.onAddComment.observe(viewLifecycleOwner) { item -> item?.let { popupCordinator?.onAddCommentClicked(it) } }
        viewModel.onMenuItemAdded.observe(viewLifecycleOwner) { popupCordinator?.onItemAdded() ?: close() }
        viewModel.onMenuItemUpdated.observe(viewLifecycleOwner) { popupCordinator?.onItemUpdated() ?: close() }
        viewModel.onMenuItemCustomized.observe(viewLifecycleOwner) { item -> item?.let { popupCordinator?.onItemCustomized(it) } }
        viewModel.closeScreen.observe(viewLifecycleOwner) { close() }
        // The item could not be fetched: OK leaves the placeholder screen.
        viewModel.showError.observe(viewLifecycleOwner) { ErrorHelper.handleError(context, it) { close() } }
        if (viewModel.itemData.value == null) {
            viewModel.initData(requireArguments(), savedInstanceState)
        }
    }

    private fun close() {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().finish()
        }
    }

    /** The comment entered on the comment screen over this one. */
    fun setComment(comment: String) = viewModel.setComment(comment)

    override fun getScreenName(): Int = viewModel.getScreenName()

    companion object {
        /** The item screen for a cart entry, to update it in place. */
        @JvmStatic
        fun newInstance(indexInCart: Int): ItemFragment = ItemFragment().apply {
            arguments = Bundle().apply { putInt("bundle_item_update", indexInCart) }
        }
    }
}
