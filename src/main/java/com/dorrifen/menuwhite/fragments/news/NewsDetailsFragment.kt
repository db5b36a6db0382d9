/*
 * Shows one news entry's image, title and article, filled from the view model's newsData after
 * getNewsData has read the arguments. The same screen also serves as an announcement when the
 * announcement flag is set. That flag changes the analytics screen name and the back behaviour:
 * back on an announcement inside a popup goes to the view model's close handling.
 */
package com.dorrifen.menuwhite.fragments.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.news.NewsDetailsFragmentViewModel
import com.dorrifen.menuwhite.viewmodels.news.NewsDetailsFragmentViewModelFactory
import com.dorrifen.menuwhite.views.elements.imageview.MenuNetworkImageView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView

/**
 * One news item or the brand's announcement (arguments "bundle_news" and
 * "bundle_news_show_as_announcement"). Closing an announcement logs the close and ends the popup.
 */
class NewsDetailsFragment : BaseFragment() {

    private lateinit var ivImage: MenuNetworkImageView
    private lateinit var tvTitle: DefaultHeadingView
    private lateinit var tvArticle: MenuTextView

    /**
     * Lazy, so the factory is built on first use, when the activity is available.
     * getAnalyticsCustomAttributes reaches it the same way.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            NewsDetailsFragmentViewModelFactory(requireActivity().application, coreModule)
        )[NewsDetailsFragmentViewModel::class.java]
    }

    /**
     * Read from the arguments on every access. Missing arguments or a missing flag mean a plain
     * news entry.
     */
    private val isAnnouncement: Boolean
        get() = arguments?.getBoolean(BaseFragment.BUNDLE_NEWS_SHOW_AS_ANNOUNCEMENT) ?: false

    override fun getScreenName(): Int =
        if (isAnnouncement) R.string.analytics_announcement else R.string.analytics_news_details

    override fun getAnalyticsCustomAttributes(): Map<String, String>? =
        viewModel.getAnalyticsCustomAttributes()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_news_details, container, false)
        view.setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        ivImage = view.findViewById(R.id.news_image)
        tvTitle = view.findViewById(R.id.news_title)
        tvTitle.setDividerStyle(3)
        tvArticle = view.findViewById(R.id.news_article)
        tvArticle.setTextViewStyle(7)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every field is read null-safely, so a null news value passes null to each view instead
        // of throwing.
        viewModel.newsData.observe(viewLifecycleOwner) { news ->
            ivImage.setImageUrl(news?.image?.thumbnailMedium, true)
            tvTitle.setTitle(news?.title)
            tvArticle.text = news?.article
        }
        viewModel.getNewsData(arguments)
    }

    override fun onBackPressed(): Boolean {
        // Both conditions are required. Only an announcement shown with a popup coordinator goes
        // through handleCloseScreen, which also receives the screen name and analytics callback.
        // Every other case returns true.
        if (isAnnouncement && popupCordinator != null) {
            viewModel.handleCloseScreen(this, screenName, popupCordinator, analyticsCallback)
            return false
        }
        return true
    }
}
