/*
 * Supplies the pages of a ViewPager2 in the rewards tab. Whether the brand has rewards is read
 * once, at construction, which fixes the page count and the page order for the adapter's life.
 * Every page gets the same scroll listener and ordering flag, and each is remembered by position
 * so callers can reach it.
 */
package com.dorrifen.menuwhite.adapters.discounts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.fragments.discounts.DiscountListFragment
import com.dorrifen.menuwhite.fragments.discounts.OffersListFragment
import com.dorrifen.menuwhite.fragments.discounts.OnScrollListener
import com.dorrifen.menuwhite.fragments.discounts.RewardsListFragment
import com.dorrifen.sdk.modules.MenuCoreModule

/**
 * The rewards tab's pages: rewards first and offers second when the brand has rewards, else only
 * offers.
 */
class RewardTabAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val isOrderingFlow: Boolean,
    private val onScrollListener: OnScrollListener
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val hasRewards = MenuCoreModule.get().hasRewards()
    private val pages = HashMap<Int, BaseFragment>()

    override fun getItemCount() = if (hasRewards) 2 else 1

    override fun createFragment(position: Int): Fragment {
        val fragment: DiscountListFragment =
            if (hasRewards && position == 0) RewardsListFragment() else OffersListFragment()
        fragment.onScrollListener = onScrollListener
        fragment.isOrderingFlow = isOrderingFlow
        // Overwrites any earlier page at that position, so getFragmentByPosition gives the newest
        // one, or null before the page is created.
        pages[position] = fragment
        return fragment
    }

    fun getFragmentByPosition(position: Int): BaseFragment? = pages[position]
}
