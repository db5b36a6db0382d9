/*
 * Pages a fixed list of subcategories, one per page, fetching each full subcategory from
 * MenuCoreModule by id. Keys are list indices written as strings. Placeholder counts treat each
 * subcategory as one header plus its menu items and combo meals, sized from the supplied list.
 * getRefreshKey uses the same count to map a flat position back to a list index.
 */
package com.dorrifen.menuwhite.repositories.source

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.modules.MenuCoreModule
import com.android.volley.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SubcategoryPagingSource(private val coreModule: MenuCoreModule, private val menuId: Int, private val subcategories: List<Subcategory>):
    PagingSource<String, Subcategory>() {

        /**
         * Lets Paging drop loaded pages and reload around getRefreshKey after a large scroll jump.
         */
        override val jumpingSupported: Boolean get() = true

        override suspend fun load(params: LoadParams<String>): LoadResult<String, Subcategory> {
            // Bridges the callback request into the suspend call; either the success callback or
            // the error callback resumes it.
            return suspendCoroutine { continuation ->
                val key = params.key?.toInt() ?: 0
                // The initial load has no key, so it starts at the first subcategory.
                val subcategory = subcategories[key]
                coreModule.getSubcategoryById(menuId, subcategory.categoryId, subcategory.id,
                    { response ->
                        val index = subcategories.indexOfFirst { it.id == response.subcategory.id }
                        // Convert the fetched items into LoadResult data
                        val loadResult = LoadResult.Page<String, Subcategory>(
                            data = listOf(response.subcategory),
                            prevKey = if (index <= 0) null else (index - 1).toString(),
                            nextKey = if (index < subcategories.lastIndex) (index +1).toString() else null,
                            itemsBefore = getItemsBefore(index),
                            itemsAfter = getItemsAfter(index)
                        )
                        // A subcategory with 4 menu items and 2 combo meals counts as 7.
                        val itemsLoaded: Int = 1 + subcategory.menuItems.size + subcategory.menuComboMeals.size
                        Log.d("Paging", "Loaded date for key: $index, subcategory name: " + response.subcategory.name + "" +
                        " with a count: " + itemsLoaded)
                        continuation.resume(loadResult)
                    },
                    Response.ErrorListener { error -> continuation.resume(LoadResult.Error(error)) }
                )
                Log.d("Paging", "Start request for key: $key and subcategory name: " + subcategory.name)
            }
        }

        override fun getRefreshKey(state: PagingState<String, Subcategory>): String? {
            Log.d("Paging" , "Refresh Key for anchor position: " + state.anchorPosition)
            // With subcategory sizes 3 and 5, positions 0–2 map to "0" and positions 3–7 to "1",
            // so anchor 6 returns "1". A missing anchor, or one past the total, gives null.
            return state.anchorPosition?.let { anchorPosition ->
                var currentPosition = 0
                for ((index, subcategory) in subcategories.withIndex()) {
                    val itemsInSubcategory = 1 + subcategory.menuItems.size + subcategory.menuComboMeals.size
                    if (anchorPosition in currentPosition until currentPosition + itemsInSubcategory) {
                        return index.toString()
                    }
                    currentPosition += itemsInSubcategory
                }
                null
            }
        }

    private fun getItemsBefore(index: Int) : Int {
        var count = 0
        // Sums the flat sizes of all subcategories before index; index 0 gives 0.
        for (i in 0 until index) {
            val subcategory: Subcategory = subcategories[i]
            count += 1 + subcategory.menuItems.size + subcategory.menuComboMeals.size
        }
        return count
    }

    private fun getItemsAfter(index: Int) : Int {
        var count = 0
        // For the last index this range is empty, so the result is 0.
        for(i in index + 1 .. subcategories.lastIndex) {
            val subcategory: Subcategory = subcategories[i]
            count += 1 + subcategory.menuItems.size + subcategory.menuComboMeals.size
        }
        return count
    }
}
