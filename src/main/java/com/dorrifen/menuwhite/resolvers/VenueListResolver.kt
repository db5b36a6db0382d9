/*
 * Fills the inherited card list with up to three directory venues. When location permission is
 * granted, updateView first runs the core module's location search; otherwise it goes straight to
 * showVenues. showVenues runs the directory search and binds the results to a VenueAdapter whose
 * cards open the venue's menu.
 */
package com.dorrifen.menuwhite.resolvers

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.activities.PermissionsActivity
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.HomeConfig
import com.dorrifen.menuwhite.views.molecules.venueviews.DefaultVenueView
import com.dorrifen.sdk.models.DirectoryType
import com.dorrifen.sdk.models.Venue
import com.dorrifen.sdk.modules.MenuCoreModule

/**
 * The home screen's venues nearest to the user (the directory search around the current
 * location), each a card that opens its menu; hidden without a location or venues.
 */
class VenueListResolver(
    private val fragment: BaseFragment,
    private val coordinator: BaseCoordinator?,
    config: HomeConfig
) : CardListResolver(fragment, coordinator, config) {

    init {
        // Runs after the parent's init, so rootView exists and starts hidden.
        updateView()
    }

    /**
     * The venues are asked for once a location is known, as the store finder does: at once, or at
     * the device's first fix.
     */
    override fun updateView() {
        if (PermissionsActivity.Permissions.LOCATION_PERMISSION.checkSelfPermission(rootView.context)) {
            // The search callback is posted to the main looper so showVenues and its view work run
            // on the main thread, whichever thread calls back.
            MenuCoreModule.get().searchForLocation { Handler(Looper.getMainLooper()).post { showVenues() } }
        } else {
            showVenues()
        }
    }

    private fun showVenues() {
        val coreModule = MenuCoreModule.get()
        coreModule.postDirectorySearchAsync({
            // A reply after the fragment has left is ignored; the failure lambda hides the block.
            if (fragment.isAdded) {
                // Entries without a venue are dropped before the cap, so they never take a slot:
                // five entries with two null venues give three cards.
                val venues = coreModule.directoryVenues.orEmpty().mapNotNull { it.venue }.take(MAX_VENUES)
                rootView.visibility = if (venues.isEmpty()) View.GONE else View.VISIBLE
                rootView.setAdapter(VenueAdapter(venues))
            }
        }) { rootView.visibility = View.GONE }
    }

    private inner class VenueAdapter(private val venues: List<Venue>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Each holder wraps a fresh DefaultVenueView; binding reads it back by cast.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(DefaultVenueView(parent.context)) {}

        override fun getItemCount(): Int = venues.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val card = holder.itemView as DefaultVenueView
            val venue = venues[position]
            card.setTitle(venue.name)
            card.setDescription(venue.address)
            // Every card gets the same accessibility label from the accessibility callback, not
            // the venue's name.
            card.contentDescription = AccessibilityHandler.get().callback.homeScreenNearestCell
            card.setOnClickListener {
                // A pickup type picked for a venue in the store finder is not this one's.
                MenuCoreModule.get().setCurrentOrderTypeFromOverlay(null)
                coordinator?.onGoToMenuScreen(venue, DirectoryType.NEAREST_HOME)
            }
        }
    }

    private companion object {
        const val MAX_VENUES = 3
    }
}
