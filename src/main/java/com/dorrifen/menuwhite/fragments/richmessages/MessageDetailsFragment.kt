/*
 * Shows one rich inbox message with a collapsing hero image, time, title, subtitle, body, up to
 * two call-to-action buttons and a delete link. newInstance stores the message in the arguments.
 * onCreateView then reads it back in initView and binds it in setData, which also marks it read
 * through the view model. Taps are forwarded to the view model, whose LiveData events are observed
 * in onViewCreated and routed to the coordinators. The view model must exist before onCreateView
 * runs, because setData calls it during view creation.
 */
package com.dorrifen.menuwhite.fragments.richmessages

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible

import com.google.android.material.appbar.AppBarLayout
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.coordinators.InboxCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.AlertDialogUtils
import com.dorrifen.menuwhite.utils.DrawablesUtil
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.richmessages.RichMessagesViewModel
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView
import com.dorrifen.menuwhite.views.elements.imageview.MenuNetworkImageView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.link.LinkView
import com.dorrifen.sdk.brandresources.BrandResourceManager
import com.dorrifen.sdk.models.richmessages.RichMessage
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.utils.DateUtils
import kotlin.math.abs

class MessageDetailsFragment : BaseFragment() {

    /**
     * Assigned in onCreate, which runs before onCreateView; setData relies on this because it
     * calls the view model while the view is still being built.
     */
    private lateinit var viewModel: RichMessagesViewModel

    private lateinit var ivHeroImage: MenuNetworkImageView
    private lateinit var tvTime: MenuTextView
    private lateinit var announcementTag: MenuTextView
    private lateinit var tvTitle: DefaultHeadingView
    private lateinit var tvSubtitle: MenuTextView
    private lateinit var tvBody: MenuTextView
    private lateinit var btnPrimary: MenuButton
    private lateinit var btnSecondary: MenuButton
    private lateinit var btnDelete: LinkView
    private lateinit var ivPlayButton: MenuImageView

    /**
     * Inside this class `resources` means this string manager, not the Fragment's Android
     * resources; dimensions are read through a Context instead, as in
     * getAnnouncementTagBackground.
     */
    private val resources = StringResourceManager.get()

    companion object {
        // The key must match the one read in initView; a fragment created without these arguments
        // shows an unfilled layout.
        fun newInstance(richMessage: RichMessage): MessageDetailsFragment {
            val args = Bundle()
            args.putParcelable("bundle_rich_message", richMessage)
            val fragment = MessageDetailsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = RichMessagesViewModel(MenuCoreModule.get())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_message_details, container, false)
        return initView(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // registered again if the view is recreated.
        observeViewModelChanges()
        // This starting state matches the not-collapsed branch of the app bar listener, so the
        // toolbar is clear until the hero image scrolls away.
        activeCoordinator.setStatusbarStyle(true)
        activeCoordinator.setStatusbarColor(Color.TRANSPARENT)
        activeCoordinator.setActionbarColor(Color.TRANSPARENT)
        activeCoordinator.setToolbarTitle("")
    }

    private fun observeViewModelChanges() {
        viewModel.onClickOnExternalWebLink.observe(viewLifecycleOwner) {
            activeCoordinator.openLinkInBrowser(it)
        }
        viewModel.onClickOnInternalWebLink.observe(viewLifecycleOwner) {
            inboxCoordinator.onInternalLinkSelected(it)
        }
        viewModel.messageWasDeleted.observe(viewLifecycleOwner) { activeCoordinator.onBackPress() }
        // Opens the deep link in whatever activity handles ACTION_VIEW and then finishes the
        // hosting activity, so the user does not return to this screen.
        viewModel.onClickOnDeepLink.observe(viewLifecycleOwner) { deepLink ->
            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
            activity?.finish()
        }
        // Requires the active coordinator to be an InboxCoordinator; the cast throws otherwise.
        viewModel.onClickOnVideoMessage.observe(viewLifecycleOwner) { videoUrl ->
            (activeCoordinator as InboxCoordinator).onClickOnVideoMessage(videoUrl)
        }
    }

    /**
     * Every lateinit view field is assigned here before setData runs, since setData writes to all
     * of them.
     */
    private fun initView(rootView: View) : View{
        rootView.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        ivHeroImage = rootView.findViewById(R.id.ivHeroImage)
        tvTime = rootView.findViewById(R.id.tvTime)

        tvTime.setTextViewStyle(11)
        announcementTag = rootView.findViewById(R.id.announcementTag)
        announcementTag.setTextViewStyle(27)
        val context = announcementTag.context
        announcementTag.background = getAnnouncementTagBackground(context)
        announcementTag.text = resources.getString("announcement")
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvTitle.setDividerStyle(3)

        tvSubtitle = rootView.findViewById(R.id.tvSubtitle)
        tvSubtitle.setTextViewStyle(10)
        tvBody = rootView.findViewById(R.id.tvBody)
        tvBody.setTextViewStyle(7)
        btnPrimary = rootView.findViewById(R.id.btnPrimary)
        btnSecondary = rootView.findViewById(R.id.btnSecondary)
        btnSecondary.setButtonSecondary()
        btnSecondary.setButtonTitleTextColor(ResourceManager.getFontDefaultColor(requireContext()))
        btnDelete = rootView.findViewById(R.id.btnDelete)
        btnDelete.setDividerStyle(3)
        ivPlayButton = rootView.findViewById(R.id.ivPlayButton)
        ivPlayButton.setImage(
            BrandResourceManager.get().getAsset(this.context, "play"), DrawablesUtil.getPlayButton(this.context)
        )

        setupAppBar(rootView)

        // Uses the typed getParcelable on API 33 and later, and the untyped call with a safe cast
        // on older versions. A missing key or a value of another type yields null, and then
        // setData is skipped.
        val richMessage: RichMessage? =
            if (arguments?.containsKey("bundle_rich_message") == true) {
                val message = arguments?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getParcelable("bundle_rich_message", RichMessage::class.java)
                    } else {
                        @Suppress("DEPRECATION") it.getParcelable("bundle_rich_message") as? RichMessage
                    }
                }
                message
            } else {
                null
            }

        richMessage?.let { setData(it) }

        return rootView
    }

    private fun setupAppBar(rootView: View) {
        val appBar = rootView.findViewById<AppBarLayout>(R.id.appbar)
        // Once the hero image has scrolled away, show a solid toolbar with the message title
        appBar.addOnOffsetChangedListener { _, verticalOffset ->
            val offset = abs(verticalOffset)
            // verticalOffset is zero when expanded and grows negative as the bar collapses. With a
            // hero bottom of 600 px, an offset of -600 gives the solid toolbar and -599 keeps it
            // transparent. The listener fires on every offset change, so these coordinator calls
            // repeat while scrolling.
            if (offset >= ivHeroImage.bottom) {
                activeCoordinator.setStatusbarStyle(true)
                activeCoordinator.setStatusbarColor(
                    ResourceManager.getBackgroundDefault(requireContext())
                )
                activeCoordinator.setActionbarColor(
                    ResourceManager.getBackgroundDefault(requireContext())
                )
                activeCoordinator.setToolbarTitle(tvTitle.getTitle())
            } else {
                activeCoordinator.setStatusbarStyle(true)
                activeCoordinator.setStatusbarColor(Color.TRANSPARENT)
                activeCoordinator.setActionbarColor(Color.TRANSPARENT)
                activeCoordinator.setToolbarTitle("")
            }
        }
    }

    private fun setData(richMessage: RichMessage) {
        // The message is marked read as soon as it is displayed, before any user interaction.
        viewModel.callOnMarkAsReadForSingleMessage(richMessage)

        ivHeroImage.setRectangleShapeImage()
        ivHeroImage.useHeroOverlay()
        ivHeroImage.setImageUrlForMessages(richMessage.getHeroContentImageUrl(), true)
        // launchTime is preferred; createdAt is used only when launchTime is null or empty.
        tvTime.text = DateUtils.getDateTimeForRichMessages(
            if (richMessage.launchTime.isNullOrEmpty()) richMessage.createdAt
            else richMessage.launchTime
        )
        tvTitle.setTitle(richMessage.title)
        tvSubtitle.text = richMessage.subtitle
        tvBody.text = richMessage.body

        // A missing CTA hides its button; each click listener captures its own CTA and hands it to
        // the view model.
        val primaryButtonCta = richMessage.getPrimaryCta()
        btnPrimary.visibility = if (primaryButtonCta != null) View.VISIBLE else View.GONE
        val secondaryButtonCta = richMessage.getSecondaryCta()
        btnSecondary.visibility = if (secondaryButtonCta != null) View.VISIBLE else View.GONE

        primaryButtonCta?.let {
            btnPrimary.setTitle(it.label)
            btnPrimary.setOnClickListener { viewModel.onButtonClicked(primaryButtonCta) }
        }
        secondaryButtonCta?.let {
            btnSecondary.setTitle(it.label)
            btnSecondary.setOnClickListener { viewModel.onButtonClicked(secondaryButtonCta) }
        }

        // The null-or-empty check short-circuits before the `!!`, so the assertion only runs on a
        // non-null string; blank text hides the view too.
        tvSubtitle.isVisible = !richMessage.subtitle.isNullOrEmpty() && !richMessage.subtitle!!.isBlank()
        tvTitle.isVisible = !richMessage.title.isNullOrEmpty() && !richMessage.title!!.isBlank()
        btnDelete.isVisible = richMessage.isDeleteButtonVisible()
        btnDelete.setTitle(resources.getString("delete"))
        // Deletion happens only after the user confirms in the two-button dialog; the view model's
        // messageWasDeleted event then triggers the back press observed above.
        btnDelete.setOnClickListener {
            AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(
                context,
                resources.getString("dismiss_message_dialog_title"),
                resources.getString("dismiss_message_dialog_desc"),
                resources.getString("delete"),
                resources.getString("cancel")
            ) { viewModel.onClickDeleteMessage(richMessage.id) }
        }
        announcementTag.isVisible = richMessage.isAnnouncement()

        // The hero tap is wired only for video messages, and it does nothing when the hero content
        // or its url is null.
        ivPlayButton.isVisible = richMessage.isVideoMessage()
        if (richMessage.isVideoMessage()) {
            ivHeroImage.setOnClickListener {
                viewModel.onClickedOnVideoMessage(richMessage.heroContent?.url ?: return@setOnClickListener)
            }
        }
    }

    /**
     * Builds a new rectangle each call, filled with the default background color and outlined in
     * the dark line color, with its corner radius taken from the margin_360 dimension.
     */
    private fun getAnnouncementTagBackground(context: Context): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = context.resources.getDimensionPixelSize(R.dimen.margin_360).toFloat()
        shape.setColor(ResourceManager.getBackgroundDefault(context))
        shape.setStroke(
            context.resources.getDimensionPixelSize(R.dimen.stroke_height),
            ResourceManager.getLineDark15(context)
        )
        return shape
    }
}
