/*
 * Creates a no-argument AuthViewModel whatever class is asked for; the cast to T is unchecked, so
 * it suits only that type.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AuthViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AuthViewModel() as T
    }
}
