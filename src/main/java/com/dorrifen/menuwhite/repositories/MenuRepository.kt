/*
 * Wraps the callback-based category requests of MenuCoreModule in StateLiveData and builds a
 * paging flow over a supplied list of subcategories. Each category response passes through
 * setServingTimeForCategories before success is posted. That step marks every subcategory as
 * served or not, copies category id and name onto subcategories and their combo meals, records
 * serving times in the module's shared map, and drops unserved subcategories.
 */
package com.dorrifen.menuwhite.repositories

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.android.volley.Response
import com.dorrifen.menuwhite.common.StateLiveData
import com.dorrifen.menuwhite.repositories.source.SubcategoryPagingSource
import com.dorrifen.sdk.models.Category
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.utils.ServingTimeUtil
import kotlinx.coroutines.flow.Flow

class MenuRepository(private val menuCoreModule: MenuCoreModule) {

    fun getCategories(venueId: Int, menuId: Int): StateLiveData<List<Category?>?> {
        val stateLiveData = StateLiveData<List<Category?>?>()
        // Loading is posted before the request starts, so observers see it before any success or
        // error.
        stateLiveData.postLoading()
        menuCoreModule.getCategories(
            venueId,
            menuId,
            Response.Listener { v ->
                val categories = v.categories
                // Filters and annotates the list in place, so the v.categories posted next already
                // lacks unserved subcategories.
                setServingTimeForCategories(categories)
                stateLiveData.postSuccess(v.categories)
            },
            Response.ErrorListener { error -> stateLiveData.postError(error) }
        )
        return stateLiveData
    }

    /**
     * Unlike getCategories, no loading state is posted before the request.
     */
    fun getCategoriesV2(venueId: Int, menuId: Int): StateLiveData<List<Category?>?> {
        val liveData = StateLiveData<List<Category?>?>()
        menuCoreModule.getCategoriesV2(
            venueId,
            menuId,
            Response.Listener { v ->
                val categories = v.categories
                setServingTimeForCategories(categories)
                liveData.postSuccess(v.categories)
            },
            Response.ErrorListener { error -> liveData.postError(error) }
        )
        return liveData
    }

    fun getSubcategories(subcategories: List<Subcategory>): Flow<PagingData<Subcategory>> {
        // Each page holds one subcategory, because load returns a single item. Placeholders use
        // the itemsBefore and itemsAfter counts from the source. With jumpingSupported, a scroll
        // past 50 positions refreshes from getRefreshKey. The factory reads menuCoreModule.menuId
        // each time it builds a source.
        return Pager(
            PagingConfig(
                pageSize = 1,
                prefetchDistance = 10,
                enablePlaceholders = true,
                jumpThreshold = 50
            ),
            pagingSourceFactory = {
                SubcategoryPagingSource(menuCoreModule, menuCoreModule.menuId, subcategories)
            }
        ).flow
    }

    private fun setServingTimeForCategories(categories: MutableList<Category?>) {
        // Cleared first so ids from an earlier response do not linger in the shared map.
        menuCoreModule.subcategoryServingTimes.clear()
        for (category in categories) {
            for (subcategory in category!!.subcategories) {
                // Must be computed before the removeIf below, which reads served.
                subcategory.served = ServingTimeUtil.isInServingTimes(subcategory.servingTimes)
                subcategory.categoryId = category.id
                subcategory.categoryName = category.name
                // Runs after categoryId is set, since combo meals copy it.
                setIdsForCluster(subcategory)
                // Keyed by subcategory id, so a duplicate id keeps only the last serving times.
                menuCoreModule.subcategoryServingTimes[subcategory.id] = subcategory.servingTimes
            }
            // Removal happens after the inner loop, so unserved subcategories still get ids and
            // map entries.
            category.subcategories.removeIf { subcategory -> !subcategory.served }
        }
    }

    // gives each combo meal the ids of its subcategory and category
    fun setIdsForCluster(subcategory: Subcategory) {
        // Depends on subcategory.categoryId being set beforehand.
        for (comboMeal in subcategory.menuComboMeals) {
            comboMeal.categoryId = subcategory.categoryId
            comboMeal.subcategoryId = subcategory.id
        }
    }
}
