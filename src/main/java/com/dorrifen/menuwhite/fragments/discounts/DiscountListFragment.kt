/*
 * A template for a discount list page. Subclasses supply loadDiscounts, which onViewCreated calls
 * once per view, and pass their result to showDiscounts, which fills the adapter and the empty
 * text. getEmptyText, headerLink and onDiscountClick are the other hooks. onScrollListener and
 * isOrderingFlow are set from outside, and a RecyclerView listener reports top and downward
 * scrolls to the scroll listener.
 */
package com.dorrifen.menuwhite.fragments.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.callbacks.TabPositionListner
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.dividerview.DividerView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.models.Discount

/**
 * A page of the rewards tab: a list of discounts, each with its name and description, and an
 * empty-state text. It tells the tab when it is scrolled to the top or down.
 */
abstract class DiscountListFragment : BaseFragment(), TabPositionListner {

    /**
     * A null value means scrolls are not reported.
     */
    var onScrollListener: OnScrollListener? = null

    /**
     * Whether the tab was opened while ordering, where what the buttons start applies to the cart.
     */
    var isOrderingFlow = false

    private lateinit var list: RecyclerView
    private lateinit var emptyText: MenuTextView
    /**
     * Created with the fragment, not the view, so it survives view recreation and is attached to
     * each new RecyclerView. Its rows call back into onDiscountClick.
     */
    private val adapter = DiscountsAdapter { onDiscountClick(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_discount_list, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        list = root.findViewById(R.id.discount_list)
        emptyText = root.findViewById(R.id.discount_list_empty)
        // headerLink runs only when a tab navigation coordinator is present; without one, or with
        // the default null, the link row is hidden.
        val link = tabNavigationCoordinator?.let { headerLink(it) }
        root.findViewById<MenuTextView>(R.id.discount_list_link).apply {
            setTextColor(ResourceManager.getAccentDefault(requireContext()))
            visibility = if (link != null) View.VISIBLE else View.GONE
            link?.let { (title, open) -> text = title; setOnClickListener { open() } }
        }
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(-1) is false only at the top, and that case wins over
                // direction. Otherwise only downward moves (dy > 0) are reported, so scrolling up
                // mid-list reports nothing.
                if (!recyclerView.canScrollVertically(-1)) onScrollListener?.onScrollToTop()
                else if (dy > 0) onScrollListener?.onScrollDown()
            }
        })
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a page whose view is rebuilt loads its list again.
        loadDiscounts()
    }

    protected abstract fun loadDiscounts()

    protected abstract fun getEmptyText(): String

    /**
     * The link above the list in the tab shell, as its text and what it opens; none by default.
     */
    protected open fun headerLink(coordinator: TabNavigationCoordinator): Pair<String, () -> Unit>? = null

    /**
     * A tapped reward or offer opens its details: where to order with it, or its code for the cash
     * register.
     */
    protected open fun onDiscountClick(discount: Discount) {
        activeCoordinator?.onGoToDiscountDetailsFragment(discount, this, isOrderingFlow)
    }

    protected fun showDiscounts(discounts: List<Discount>?) {
        // Results can arrive after the view is gone; they are then dropped, because emptyText
        // would belong to the old view.
        if (isViewDestroyed) return
        adapter.discounts = discounts.orEmpty()
        emptyText.text = getEmptyText()
        // A null list and an empty list both show the empty text. The text is set on every call,
        // so getEmptyText can change between loads.
        emptyText.visibility = if (adapter.discounts.isEmpty()) View.VISIBLE else View.GONE
    }

    private class DiscountsAdapter(private val onClick: (Discount) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var discounts: List<Discount> = emptyList()
            set(value) {
                field = value
                // Any new list redraws every row, with no per-item diffing.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val padding = context.resources.getDimensionPixelSize(R.dimen.margin_24)
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Example: if margin_24 is 48 px, rows get 48 at start and end, 24 at the top and
                // 0 at the bottom, and the divider's top margin adds the other 24.
                setPaddingRelative(padding, padding / 2, padding, 0)
                addView(MenuTextView(context, 6))
                addView(MenuTextView(context, 7).apply {
                    setTextColor(ResourceManager.getFontDefaultColor60(context))
                })
                addView(DividerView(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(R.dimen.stroke_height)).apply { topMargin = padding / 2 })
            }
            // onBindViewHolder finds the parts by child index: 0 is the name, 1 the description
            // and 2 the divider, so this order must stay as it is.
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            val discount = discounts[position]
            // The listener captures this position's discount and is set again on every bind, so a
            // recycled row opens the right discount.
            row.setOnClickListener { onClick(discount) }
            (row.getChildAt(0) as MenuTextView).text = discount.name
            (row.getChildAt(1) as MenuTextView).apply {
                text = discount.description
                visibility = if (discount.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }

        override fun getItemCount() = discounts.size
    }
}
