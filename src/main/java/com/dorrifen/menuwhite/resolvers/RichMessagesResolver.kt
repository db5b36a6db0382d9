/*
 * Builds a home-screen section that lists rich messages in a MediumImageListView. On construction
 * it sets the heading, coordinator and top padding, then subscribes to the loader's rich messages.
 * Each emission hides the section when the list is empty and installs a new adapter holding at
 * most MAX_MESSAGES items. Item clicks are passed to the coordinator.
 */
package com.dorrifen.menuwhite.resolvers

import android.content.Context
import android.view.View
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.adapters.home.HomeRichMessagesAdapter
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.loaders.RichMessagesListLoader
import com.dorrifen.menuwhite.utils.HomeConfig
import com.dorrifen.menuwhite.views.components.ListView
import com.dorrifen.menuwhite.views.components.MediumImageListView
import com.dorrifen.sdk.models.richmessages.RichMessage

class RichMessagesResolver(
    private val fragment: BaseFragment,
    private val coordinator: BaseCoordinator,
    private val config: HomeConfig
) : BaseResolver, HomeRichMessagesAdapter.OnClickListener {

    /**
     * requireContext throws if the fragment is not attached, so the resolver must be built while
     * it is attached.
     */
    private var context: Context = fragment.requireContext()

    private var rootView: ListView = MediumImageListView(context)

    init {
        rootView.setMenuHeading(config.heading)

        rootView.setCoordinator(coordinator)

        // Top padding is margin_16 only when a heading shows and 0 otherwise; the other sides keep
        // their current padding.
        rootView.setPaddingRelative(
            rootView.paddingStart,
            if (rootView.isHeadingVisible)
                context.resources.getDimensionPixelSize(R.dimen.margin_16)
            else
                0,
            rootView.paddingEnd,
            rootView.paddingBottom
        )

        fetchData()
    }

    override val view: View
        get() = rootView

    override fun updateView() {
        // Each call registers another observer on the loader's data.
        updateData()
    }

    private fun updateData() {
        fetchData()
    }

    private fun fetchData() {
        // viewLifecycleOwner ties the observer to the fragment's view and throws if no view exists
        // yet; observation ends when the view is destroyed.
        RichMessagesListLoader.get().getRichMessages().observe(fragment.viewLifecycleOwner) {
            setListVisible(it.isNotEmpty())
            rootView.setAdapter(
                HomeRichMessagesAdapter(
                    this,
                    if (it.isNotEmpty() && it.size > MAX_MESSAGES)
                        it.subList(
                            0,
                            MAX_MESSAGES
                        )
                    else
                        it
                )
            )
        }
    }

    private fun setListVisible(isVisible: Boolean) {
        rootView.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    override fun onItemClick(richMessage: RichMessage) {
        coordinator.goToRichMessageDetails(richMessage)
    }

    private companion object {
        /**
         * Upper limit on messages shown in the section.
         */
        const val MAX_MESSAGES = 5
    }
}
