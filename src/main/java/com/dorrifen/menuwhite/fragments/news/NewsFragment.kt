/*
 * Shows a scrolling list of news items and keeps the toolbar in step with the scroll position.
 * onCreateView inflates the layout and sets up the RecyclerView: its layout manager, its scroll
 * listener and the adapter. onViewCreated then subscribes to the view model's listOfNews and asks
 * the view model to load, so each list it emits is passed to the adapter. While the list scrolls,
 * orderCoordinator is called to clear or set the toolbar title and to re-apply the bar colours.
 */
package com.dorrifen.menuwhite.fragments.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.adapters.news.NewsAdapter
import com.dorrifen.menuwhite.coordinators.BaseCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.news.NewsFragmentViewModel
import com.dorrifen.menuwhite.viewmodels.news.NewsFragmentViewModelFactory

@Suppress("DEPRECATION")
class NewsFragment : BaseFragment() {

    /**
     * Both fields are filled in initView and stay null if the view lookup fails, so all later uses
     * go through null checks.
     */
    private var newsRecyclerView: RecyclerView? = null
    private var newsAdapter: NewsAdapter? = null

    override fun getScreenName(): Int {
        return R.string.analytics_news_list
    }

    /**
     * Created on first access, which is in onViewCreated after attachment, so requireActivity
     * succeeds; ViewModelProvider ties the instance to this fragment's scope.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            NewsFragmentViewModelFactory(requireActivity().application, coreModule)
        )[NewsFragmentViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_news, container, false)
        return initView(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the load is requested, and it is bound to
        // viewLifecycleOwner so it stops when the view is destroyed.
        observeData()
        viewModel.getNewsList()
    }

    private fun observeData() {
        viewModel.listOfNews.observe(viewLifecycleOwner) { listOfNews ->
            newsAdapter?.setListOfNews(listOfNews)
        }
    }

    private fun initView(rootView: View): View {
        // findViewById yields null when the id is missing from the layout, which is why
        // newsRecyclerView is nullable.
        newsRecyclerView = rootView.findViewById(R.id.recylcer_news)
        orderCoordinator.setActionbarColor(ResourceManager.getBackgroundDefault(context))
        orderCoordinator.setToolbarDividerVisibility(View.INVISIBLE)
        // The coordinator cast throws if orderCoordinator is not a BaseCoordinator.
        newsAdapter = NewsAdapter(
            context,
            orderCoordinator as BaseCoordinator, this, true
        )
        val linearLayoutManager = LinearLayoutManager(context)
        if (newsRecyclerView != null) {
            newsRecyclerView!!.layoutManager = linearLayoutManager
            newsRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    // context is null once the fragment is detached, so late scroll callbacks skip
                    // the toolbar update.
                    if (context != null) {
                        checkActionBarTitle()
                    }
                }
            })
            newsRecyclerView!!.adapter = newsAdapter
        }
        //setBackgroundColors
        rootView.findViewById<View>(R.id.news_layout)
            .setBackgroundColor(ResourceManager.getBackgroundPoop(context))
        if (newsRecyclerView != null) {
            newsRecyclerView!!.setBackgroundColor(
                ResourceManager.getBackgroundDefault(
                    context
                )
            )
        }
        return rootView
    }

    private fun checkActionBarTitle() {
        if (isFragmentVisible() && newsRecyclerView != null && newsRecyclerView!!.layoutManager != null) {
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) for an empty
            // list, and a null manager falls back to 0.
            val myLayoutManager = newsRecyclerView!!.layoutManager as LinearLayoutManager?
            val scrolledPosition = myLayoutManager?.findFirstVisibleItemPosition() ?: VALUE_0
            // Example: first visible item 0 gives a blank title; item 3, or -1 from an empty list,
            // gives the "news" string.
            orderCoordinator.setToolbarTitle(if (scrolledPosition == VALUE_0) EMPTY else getString("news"))
            orderCoordinator.setStatusbarColor(ResourceManager.getBackgroundDefault(context))
            orderCoordinator.setActionbarColor(ResourceManager.getBackgroundDefault(context))
            orderCoordinator.setToolbarDividerVisibility(View.INVISIBLE)
        }
    }

    companion object {
        private const val VALUE_0 = 0
        private const val EMPTY = ""
    }
}
