/*
 * Shared base for home blocks shown as a headed card list: it builds a MediumImageListView, takes
 * the heading from the config and passes the coordinator on. Filling and showing the list is left
 * to subclasses' updateView.
 */
package com.dorrifen.menuwhite.resolvers

import android.view.View
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.HomeConfig
import com.dorrifen.menuwhite.views.components.ListView
import com.dorrifen.menuwhite.views.components.MediumImageListView

/**
 * A home screen block that is the block's heading over a row of cards; hidden until its cards
 * have loaded.
 */
abstract class CardListResolver(
    fragment: BaseFragment,
    coordinator: BaseCoordinator?,
    config: HomeConfig
) : BaseResolver {

    protected val rootView: ListView = MediumImageListView(fragment.requireContext())

    init {
        rootView.setMenuHeading(config.heading)
        rootView.setCoordinator(coordinator)
        // Starts GONE so a block whose load fails or returns nothing never shows a bare heading.
        rootView.visibility = View.GONE
    }

    override val view: View
        get() = rootView
}
