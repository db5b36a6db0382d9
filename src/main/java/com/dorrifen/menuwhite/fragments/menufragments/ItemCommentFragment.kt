/*
 * Shows a text area pre-filled with the comment passed to newInstance and capped at the current
 * venue's comment limit, with a save button below it. Pressing save trims the text and hands it to
 * popupCordinator.onCommentDone. When there is no popupCordinator, the press does nothing.
 */
package com.dorrifen.menuwhite.fragments.menufragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.textareaview.TextAreaView

/**
 * The item's instructions for the kitchen, within the venue's comment limit; saving hands the
 * comment back to the item screen below (PopupCoordinator.onCommentDone).
 */
class ItemCommentFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_item_comment, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        root.findViewById<DefaultHeadingView>(R.id.view_title).setTitle(getString("give_instructions"))
        val comment = root.findViewById<TextAreaView>(R.id.view_comment)
        comment.setMaximumCharacters(coreModule.currentVenue.integration.maxCommentLimit)
        // A null comment from newInstance reads back as null and opens an empty area, through
        // orEmpty.
        comment.setText(requireArguments().getString(BUNDLE_COMMENT).orEmpty())
        root.findViewById<MenuButton>(R.id.button_save).apply {
            setTitle(getString("save"))
            // Trimming turns a comment of only spaces into an empty string. For example, "  no
            // onions " is saved as "no onions".
            setOnClickListener { popupCordinator?.onCommentDone(comment.getInputText().trim()) }
        }
        return root
    }

    override fun getScreenName(): Int = R.string.analytics_empty_screen_name

    companion object {
        private const val BUNDLE_COMMENT = "bundle_comment"

        @JvmStatic
        fun newInstance(comment: String?): ItemCommentFragment = ItemCommentFragment().apply {
            arguments = Bundle().apply { putString(BUNDLE_COMMENT, comment) }
        }
    }
}
