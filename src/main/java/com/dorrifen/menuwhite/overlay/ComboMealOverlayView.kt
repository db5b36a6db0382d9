/*
 * Loads the combo options for a restricted item through a view model, showing a progress bar until
 * they arrive and then listing them in a RecyclerView of heading rows and tappable option rows.
 * The view model is built and asked to load during construction, but results reach the view only
 * after onAttachedToWindow registers observers with the view tree's lifecycle owner. Subclasses
 * receive the chosen item in onFinished, which is reached from a row tap, from the view model's
 * selectedItem, or at once when exactly one option loads. After the list's first layout they get
 * onMaxHeightUpdate so they can size the overlay with setHeight.
 */
package com.dorrifen.menuwhite.overlay

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.adapters.data.ComboOverlayAdapterItem
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.menu.ComboOverlayViewModel
import com.dorrifen.menuwhite.views.MenuProgressBar
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.subcategory.SubcategoryView
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.models.items.ItemInterface
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager

abstract class ComboMealOverlayView
constructor(context: Context, private var restrictedItem: ItemInterface) : LinearLayout(context) {
    // Declared above the init block because Kotlin runs initializers in order, and initViews and
    // the view model both need this value.
    private val resources: StringResourceManager = StringResourceManager.get()
    private lateinit var progressBar: MenuProgressBar
    private lateinit var recyclerView: RecyclerView

    abstract fun onFinished(item: ItemInterface)
    abstract fun onMaxHeightUpdate()
    // Cleared when a single option is picked without showing the overlay; subclasses read it.
    protected var shouldLog = true
    private var viewModel: ComboOverlayViewModel
    // Adapter index of the last tapped option row, counting heading rows too.
    protected var positionInList = 0

    // initViews must run first so the progress bar and list exist before any data arrives. Both
    // casts throw ClassCastException unless the application class extends Application and
    // implements AnalyticsCallback.
    init {
        initViews()
        val application = context.applicationContext as Application
        val menuCoreModule = MenuCoreModule.get()
        val callback = context.applicationContext as AnalyticsCallback
        viewModel = ComboOverlayViewModel(application,
                menuCoreModule,
                callback,
                MenuController(MenuCoreModule.get()),
                resources)
        viewModel.loadItems(restrictedItem)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With no lifecycle owner on the view tree nothing is observed, and the overlay keeps
        // showing its progress bar.
        findViewTreeLifecycleOwner()?.let { owner ->
            viewModel.itemsData.observe(owner, this::updateUI)
            viewModel.selectedItem.observe(owner, this::onFinished)
        }
    }

    private fun initViews() {
        val rootView = inflate(context, R.layout.overlay_combo_meal, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val headerView = rootView.findViewById<DefaultHeadingView>(R.id.view_heading_title)
        progressBar = rootView.findViewById(R.id.progress_bar)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // An Item gets the "make_it_a_combo" title; any other ItemInterface gets "choose_combo".
        val titleResourceKey = if (restrictedItem is Item) "make_it_a_combo" else "choose_combo"

        headerView.setTitle(resources.getString(titleResourceKey))
        headerView.setDescription("")
    }

    private fun updateUI(data: List<ComboOverlayAdapterItem>) {
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        // A single option is picked right away without showing the overlay
        if (data.size == 1) {
            visibility = View.GONE
            shouldLog = false
            // If that one entry has a null item, the overlay is still hidden but onFinished is not
            // called. An empty list skips this branch and shows an empty list.
            data[0].item?.let { onFinished(it) }
            return
        }
        val adapter = ComboItemAdapter(data)
        recyclerView.adapter = adapter
        // The listener removes itself on its first call, so onMaxHeightUpdate runs once per load,
        // after the rows have been measured.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                onMaxHeightUpdate()
            }
        })
    }

    fun setHeight(height: Int) {
        // This only changes the params object and requests no layout, so the new height applies on
        // the next layout pass.
        layoutParams?.height = height
    }

    private inner class ComboItemAdapter(private val items: List<ComboOverlayAdapterItem>) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The view type comes from each item's type field; any value other than the two
            // constants throws here.
            return when(viewType) {
                HEADER_TYPE -> HeadingViewHolder(DefaultHeadingView(parent.context))
                ITEM_TYPE -> ItemViewHolder(SubcategoryView(parent.context))
                else -> throw RuntimeException("ViewType must implement ViewHolder method")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder.itemViewType) {
                HEADER_TYPE -> (holder as HeadingViewHolder).onBind(items[position])
                ITEM_TYPE -> (holder as ItemViewHolder).onBind(position, items[position])
            }
        }

        override fun getItemViewType(position: Int): Int {
            // For example, a heading at index 0 and two options give types 0, 1, 1.
            return items[position].type
        }

        override fun getItemCount(): Int {
            return items.size
        }

        private inner class HeadingViewHolder(private val headingView: DefaultHeadingView)
            : RecyclerView.ViewHolder(headingView) {

            init {
                headingView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                headingView.setBackgroundColor(ResourceManager.getBackgroundDefault(itemView.context))
                headingView.setDividerStyle(2)
            }

            fun onBind(data: ComboOverlayAdapterItem) {
                headingView.setTitle(data.name)
            }
        }

        private inner class ItemViewHolder
        constructor(private val view: SubcategoryView) : RecyclerView.ViewHolder(view) {
            init {
                view.contentDescription = AccessibilityHandler.get().callback.comboOverlayCell
                view.setTitleContentDescription(AccessibilityHandler.get().callback.comboOverlayNameLabel)
                view.setDescriptionContentDescription(AccessibilityHandler.get().callback.comboOverlayPriceLabel)
            }

            // The click listener is replaced on each bind, so a recycled view always reports the
            // position and item it was last bound to.
            fun onBind(position: Int, data: ComboOverlayAdapterItem) {
                view.setTitle(data.name)
                view.setDescription(data.description)
                view.setImageUrl(data.imageUrl)
                view.background = ResourceManager.getBackgroundDefaultToColorPressed(context)
                view.setOnClickListener {
                    positionInList = position
                    data.item?.let { onFinished(it) }
                }
            }
        }
    }

    // These values must match the type values the view model puts on ComboOverlayAdapterItem.
    companion object {
        const val HEADER_TYPE = 0
        const val ITEM_TYPE = 1
    }
}
