/*
 * Creates a MenuV2ViewModel with the SavedStateHandle that AbstractSavedStateViewModelFactory
 * supplies for the owner and default arguments. The menu controller and repository given here are
 * passed on.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.dorrifen.menuwhite.repositories.MenuRepository
import com.dorrifen.menuwhite.repositories.mapping.MenuController

class MenuV2ViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
    private val menuController: MenuController,
    private val menuRepository: MenuRepository
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * key and modelClass are ignored; the unchecked cast means only MenuV2ViewModel may be
     * requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return MenuV2ViewModel(handle, menuController, menuRepository) as T
    }
}
