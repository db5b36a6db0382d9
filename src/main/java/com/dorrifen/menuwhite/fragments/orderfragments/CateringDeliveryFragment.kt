/*
 * Shows a catering-delivery web page inside a WebView. The layout starts with a progress bar
 * visible and the WebView hidden. onViewCreated builds the view model, attaches observers, then
 * sets up the toolbar through activeCoordinator and calls viewModel.initData. When getUrl emits,
 * the fragment starts the view model's timer, swaps the progress bar for the WebView and loads the
 * URL. Every history update records in isOnStatusWebView whether the view model matches that URL,
 * and closeWebView triggers back navigation. The public methods let outside callers drive back
 * navigation and the timer.
 */
package com.dorrifen.menuwhite.fragments.orderfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.order.CateringDeliveryViewModel
import com.dorrifen.menuwhite.viewmodels.order.CateringDeliveryViewModelFactory

@Suppress("DEPRECATION")
class CateringDeliveryFragment : BaseFragment() {

    override fun getScreenName(): Int {
        return R.string.analytics_catering_delivery
    }

    /**
     * Assigned in onViewCreated; cancelTimer throws UninitializedPropertyAccessException if it is
     * called before then.
     */
    lateinit var viewModel: CateringDeliveryViewModel

    /**
     * Both views are assigned in initViews, so canGoBack and goBack require onCreateView to have
     * run.
     */
    private lateinit var webViewCateringDelivery: WebView
    private lateinit var progressBarCateringDelivery: ProgressBar

    /**
     * Updated on each WebView history change; it stays false until the first page visit.
     */
    var isOnStatusWebView = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel =
            ViewModelProvider(
                this,
                CateringDeliveryViewModelFactory(requireActivity().application)
            )[CateringDeliveryViewModel::class.java]
        observeChanges()
        // Observers are attached before initData, so values the view model posts during initData
        // reach them.
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_catering_delivery, container, false)
        return initViews(rootView)
    }

    private fun initViews(rootView: View): View {
        webViewCateringDelivery = rootView.findViewById(R.id.webViewCateringDelivery)
        progressBarCateringDelivery = rootView.findViewById(R.id.progressBarCateringDelivery)
        webViewCateringDelivery.visibility = View.GONE
        progressBarCateringDelivery.visibility = View.VISIBLE
        return rootView
    }

    private fun initData() {
        // The toolbar setup is skipped entirely when no coordinator is active.
        if (activeCoordinator != null) {
            activeCoordinator!!.setToolbarTitle(stringResources.getString("web_view_catering"))
            activeCoordinator!!.setActionbarStyle(1)
            activeCoordinator!!.setToolbarDividerVisibility(View.VISIBLE)
            activeCoordinator!!.setActionbarColor(ResourceManager.getBackgroundDefault(requireContext()))
        }
        viewModel.initData()
    }

    private fun observeChanges() {
        viewModel.apply {
            // Each emission installs a new WebViewClient and reloads the page, replacing any
            // previous client.
            getUrl.observe(viewLifecycleOwner) { url ->
                startTimer()
                webViewCateringDelivery.visibility = View.VISIBLE
                webViewCateringDelivery.settings.javaScriptEnabled = true
                webViewCateringDelivery.settings.domStorageEnabled = true
                progressBarCateringDelivery.visibility = View.GONE
                webViewCateringDelivery.webViewClient = object : WebViewClient() {
                    override fun doUpdateVisitedHistory(
                        view: WebView?,
                        url: String?,
                        isReload: Boolean
                    ) {
                        // The comparison with true turns a null result into false.
                        isOnStatusWebView = viewModel.shouldOverrideUrlLoading(url) == true
                        super.doUpdateVisitedHistory(view, url, isReload)
                    }
                }
                webViewCateringDelivery.loadUrl(url)
            }
            closeWebView.observe(viewLifecycleOwner) {
                // The coordinator's back handling runs first, then the activity's back press
                // removes this screen.
                activeCoordinator!!.onBackPress()
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Reports whether the WebView has history to step back through.
     */
    fun canGoBack(): Boolean {
        return webViewCateringDelivery.canGoBack()
    }

    fun goBack() {
        webViewCateringDelivery.goBack()
    }

    /**
     * Delegates to the view model, which owns the timer started when the URL arrives.
     */
    fun cancelTimer() {
        viewModel.cancelTimer()
    }

    /**
     * Returns the flag last set by doUpdateVisitedHistory.
     */
    fun isOnStatusWebViewPage(): Boolean {
        return isOnStatusWebView
    }
}
