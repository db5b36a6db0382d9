/*
 * Shows the inbox of rich messages as a filterable list and sends every user action to
 * RichMessagesViewModel. The fragment renders the LiveData the view model emits and routes
 * navigation through the coordinators. The view model is built in onCreate, widgets are bound in
 * initView during onCreateView, and observers are attached in onViewCreated just before the first
 * load. Adapter callbacks, such as delete, CTA, item and filter clicks, flow back through the
 * interface methods at the bottom, and confirmation dialogs stand in front of destructive actions.
 */
package com.dorrifen.menuwhite.fragments.richmessages

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.adapters.richmessages.RichMessagesAdapter
import com.dorrifen.menuwhite.adapters.richmessages.RichMessagesFilterAdapter
import com.dorrifen.menuwhite.coordinators.InboxCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.models.richmessages.RichMessagesFilterData
import com.dorrifen.menuwhite.utils.AlertDialogUtils
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.richmessages.RichMessagesViewModel
import com.dorrifen.menuwhite.views.MenuProgressBar
import com.dorrifen.menuwhite.views.custom.HorizontalRecyclerView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.link.LinkView
import com.dorrifen.sdk.models.richmessages.Cta
import com.dorrifen.sdk.models.richmessages.RichMessage
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager

import kotlin.math.abs

class InboxFragment: BaseFragment(), RichMessagesAdapter.OnClickListener,
    RichMessagesFilterAdapter.OnItemClickListener
{
    private lateinit var rvMessages: RecyclerView
    private lateinit var rvFilter: HorizontalRecyclerView
    private lateinit var progressBar: MenuProgressBar
    private lateinit var richMessagesViewModel: RichMessagesViewModel
    private lateinit var tvTitle: DefaultHeadingView
    private lateinit var tvMarkAllAsRead: LinkView
    private lateinit var llEmptyState: LinearLayout
    private lateinit var tvEmptyStateTitle: MenuTextView
    private lateinit var tvEmptyStateDesc: MenuTextView
    private lateinit var dividerView: View
    // Running sum of every vertical scroll delta on the message list: scrolling down adds and
    // scrolling up subtracts, so it returns to 0 when the list is back at its top.
    private var offersRecyclerScrollOffset = 0
    private lateinit var appBarLayout: AppBarLayout
    // This property shadows Fragment.getResources() inside the class, which is why the divider
    // decoration calls getResources() explicitly to reach Android dimension resources.
    private val resources = StringResourceManager.get()

    // The view model is created once per fragment instance, not per view, so it outlives view
    // recreation while observers are re-registered against each new viewLifecycleOwner.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val menuCoreModule = MenuCoreModule.get()
        richMessagesViewModel = RichMessagesViewModel(menuCoreModule)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // passing true would add it to the container twice.
        val view: View = inflater.inflate(R.layout.fragment_inbox, container, false)
        return initView(view)
    }

    // Observers are registered before loadRichMessages() so that the first result reaches views
    // initView has already bound.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupActionBar()
        observeViewModel()
        richMessagesViewModel.loadRichMessages();
    }

    private fun setupActionBar() {
        activeCoordinator.setActionbarColor(ResourceManager.getBackgroundDefault(context))
        activeCoordinator.setStatusbarColor(ResourceManager.getBackgroundDefault(context))
        activeCoordinator.setActionbarStyle(1)
    }

    private fun observeViewModel() {
        richMessagesViewModel.richMessages.observe(viewLifecycleOwner, {
            llEmptyState.visibility = View.GONE
            // The cast relies on initView having installed a RichMessagesAdapter; replacing that
            // adapter type would make this throw ClassCastException.
            val adapter = rvMessages.adapter as RichMessagesAdapter
            adapter.addAllMessages(it, true)
        })

        richMessagesViewModel.emptyList.observe(viewLifecycleOwner, {
            llEmptyState.visibility = View.VISIBLE
            val adapter = rvMessages.adapter as RichMessagesAdapter
            // An empty list is pushed so rows from a previous non-empty result do not remain
            // behind the empty-state layout.
            adapter.addAllMessages(ArrayList(), true)
        })

        richMessagesViewModel.showMarkAllAsRead.observe(viewLifecycleOwner, {
            tvMarkAllAsRead.visibility = if (it) View.VISIBLE else View.GONE
        })

        richMessagesViewModel.hideLoader.observe(viewLifecycleOwner, {
            progressBar.visibility = View.GONE
        })

        // A deep link leaves the inbox: it fires an ACTION_VIEW intent and then finishes the host
        // activity, and both steps are skipped quietly if the fragment is detached.
        richMessagesViewModel.onClickOnDeepLink.observe(viewLifecycleOwner, {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
            context?.startActivity(browserIntent)
            activity?.finish()
        })

        richMessagesViewModel.onClickOnInternalWebLink.observe(viewLifecycleOwner, {
            (activeCoordinator as InboxCoordinator).onInternalLinkSelected(it)
        })

        // Deletion does not edit the adapter locally; the full list is reloaded from the view
        // model instead.
        richMessagesViewModel.messageWasDeleted.observe(viewLifecycleOwner, {
            richMessagesViewModel.loadRichMessages()
        })

        richMessagesViewModel.onClickedOnMessage.observe(viewLifecycleOwner, {
            inboxCoordinator.onMessageSelected(it)
        })

        richMessagesViewModel.onClickOnExternalWebLink.observe(viewLifecycleOwner, {
            activeCoordinator.openLinkInBrowser(it)
        })
    }

    // Widgets must be bound here before onViewCreated registers observers, because every observer
    // writes to these lateinit fields.
    private fun initView(view: View): View {
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))

        initTitle(view)
        initEmptyState(view)

        initMarkAllAsRead(view)

        rvFilter = view.findViewById(R.id.filter_component)
        rvFilter.layoutManager = LinearLayoutManager(
            rvFilter.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rvFilter.adapter = RichMessagesFilterAdapter(getFilters(), this)
        rvFilter.addItemDecoration(getItemFilterDividerDecoration())

        progressBar = view.findViewById(R.id.progress_bar)
        rvMessages = view.findViewById(R.id.messages_component)
        rvMessages.layoutManager = LinearLayoutManager(rvMessages.context)
        rvMessages.adapter = RichMessagesAdapter(this)
        // The listener reads dividerView, which is assigned a few lines below; this is safe only
        // because scroll callbacks cannot fire before this method returns.
        rvMessages.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The divider is only shown once the list has been scrolled down
                offersRecyclerScrollOffset += dy
                // Example: scrolling down 120 px gives offset 120 and shows the divider; scrolling
                // back up 120 px returns it to 0 and hides it again.
                dividerView.visibility = if (offersRecyclerScrollOffset > 0) View.VISIBLE else View.GONE
            }
        })
        dividerView = view.findViewById(R.id.dividerView)
        dividerView.setBackgroundColor(ResourceManager.getLineDefault(context))

        appBarLayout = view.findViewById(R.id.appbar)
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses, so abs() gives the collapsed distance.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (isFragmentVisible()) {
                // Show the heading in the toolbar once it has scrolled out of view
                val bottom = abs(verticalOffset)
                // With titleBottom 200, an offset of -250 gives 250 and puts the heading in the
                // toolbar, while -100 gives 100 and clears it to an empty title.
                val title = if (bottom >= tvTitle.titleBottom) tvTitle.title else ""
                inboxCoordinator.setToolbarTitle(title)
            }
        })

        return view
    }

    private fun initTitle(view: View) {
        tvTitle = view.findViewById(R.id.tvTitle)
        tvTitle.setDividerStyle(3)
        tvTitle.setTitle(resources.getString("inbox"))
    }

    private fun initMarkAllAsRead(view: View) {
        tvMarkAllAsRead = view.findViewById(R.id.tvMarkAllAsRead)
        tvMarkAllAsRead.setTitle(resources.getString("mark_all_as_read"))
        tvMarkAllAsRead.background = ResourceManager.getBackgroundPoopDrawable(context)
        tvMarkAllAsRead.setDividerStyle(3)
        // The view model is only asked to mark all messages read after the user confirms in the
        // two-button dialog; cancelling does nothing.
        tvMarkAllAsRead.setOnClickListener {
            AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(
                context,
                resources.getString("mark_all_as_read_dialog_title"),
                resources.getString("mark_all_as_read_dialog_desc"),
                resources.getString("mark_all_as_read"),
                resources.getString("cancel")
            ) {
                richMessagesViewModel.onClickMarkAllAsRead()
            }
        }
    }

    private fun initEmptyState(view: View) {
        llEmptyState = view.findViewById(R.id.llEmptyState)
        tvEmptyStateTitle = view.findViewById(R.id.tvEmptyStateTitle)
        tvEmptyStateTitle.setTextViewStyle(1)
        tvEmptyStateTitle.setText(resources.getString("inbox_empty_state_title"))
        tvEmptyStateDesc = view.findViewById(R.id.tvEmptyStateDesc)
        tvEmptyStateDesc.setTextViewStyle(9)
        tvEmptyStateDesc.setText(resources.getString("inbox_empty_state_desc"))
    }

    // The list order sets the chip order in the filter row, so "all" comes first and "unread"
    // second.
    private fun getFilters() = listOf(
        RichMessagesFilterData(resources.getString("all"), true, false),
        RichMessagesFilterData(resources.getString("unread"), false, true)
    )

    // The divider line is made invisible and only the spacing is kept: each chip, including the
    // last one, gets margin_8 on its right.
    private fun getItemFilterDividerDecoration(): DividerItemDecoration {
        val itemDecorator = object : DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.right = getResources().getDimensionPixelSize(R.dimen.margin_8)
            }
        }
        // ColorDrawable(0) is a fully transparent color. Setting it replaces the theme's default
        // divider drawable, so nothing visible is drawn between chips.
        itemDecorator.setDrawable(ColorDrawable(0) as Drawable)
        return itemDecorator
    }

    // onHiddenChanged fires only for show/hide transactions, not replace. Reloading when the
    // fragment becomes visible picks up reads and deletions made elsewhere.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Shown again on Back from a message's details, which may have read or deleted it.
        if (!hidden) richMessagesViewModel.loadRichMessages()
    }

    // The view model runs the delete only after confirmation; its messageWasDeleted event then
    // triggers a full reload.
    override fun onClickDelete(messageId: Long) {
        AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(
            context,
            resources.getString("dismiss_message_dialog_title"),
            resources.getString("dismiss_message_dialog_desc"),
            resources.getString("delete"),
            resources.getString("cancel")) {
                richMessagesViewModel.onClickDeleteMessage(messageId)
            }
    }

    override fun onButtonClick(cta: Cta) {
        richMessagesViewModel.onButtonClicked(cta)
    }

    override fun onItemClick(message: RichMessage) {
        richMessagesViewModel.onClickOnMessage(message)
    }

    // The adapter reports which chip was tapped as a boolean, and the view model reloads using
    // that filter.
    override fun onFilterItemClick(isUnreadFilter: Boolean) {
        richMessagesViewModel.getUnreadMessages(isUnreadFilter)
    }
}
