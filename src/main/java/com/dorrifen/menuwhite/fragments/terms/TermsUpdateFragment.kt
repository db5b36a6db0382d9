/*
 * Shows a title and an agree button for updated terms. A tap puts the button into its processing
 * state and calls coreModule.acceptTermsUpdate. Success finishes the hosting activity. An error
 * takes the button out of its processing state, so the customer can tap again, and reports the
 * error through ErrorHelper.
 */
package com.dorrifen.menuwhite.fragments.terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.resources.StringResourceKeys

/**
 * The updated terms: accepting them tells the backend and closes the screen.
 */
class TermsUpdateFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_terms_update, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        root.findViewById<MenuTextView>(R.id.terms_update_title).apply {
            setTextViewStyle(1)
            text = getString(StringResourceKeys.TERMS_UPDATE_TITLE)
        }
        root.findViewById<MenuButton>(R.id.terms_update_accept).apply {
            setTitle(getString(StringResourceKeys.AGREE_TERMS))
            // The button passes itself, so accept can switch its processing state without keeping
            // a field.
            setOnClickListener { accept(this) }
        }
        return root
    }

    private fun accept(button: MenuButton) {
        button.startProcessing()
        coreModule.acceptTermsUpdate({
            // The button is not taken out of processing on success, because the activity finishes.
            // The safe call covers a fragment no longer attached to an activity.
            if (!isViewDestroyed) activity?.finish()
        }, { error ->
            if (isViewDestroyed) return@acceptTermsUpdate
            button.stopProcessing()
            ErrorHelper.handleError(context, error)
        })
    }

    override fun getScreenName() = R.string.analytics_empty_screen_name
}
