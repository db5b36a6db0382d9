/*
 * Hosts the rich message inbox. On first creation it shows either the details of a message passed
 * in the launching intent or the message list, and as coordinator it handles the fragments'
 * callbacks. Selecting a message switches to transparent bars and adds a details fragment, while
 * links and videos start WebViewActivity or VideoPlayerActivity with the URL as an extra.
 * onBackStackChanged restyles the toolbar from whichever fragment tops the back stack, so the
 * styling follows navigation in both directions.
 */
package com.dorrifen.menuwhite.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dorrifen.menuwhite.coordinators.InboxCoordinator
import com.dorrifen.menuwhite.fragments.richmessages.InboxFragment
import com.dorrifen.menuwhite.fragments.richmessages.MessageDetailsFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.Animation
import com.dorrifen.sdk.models.richmessages.RichMessage

class InboxActivity : BaseActivity(), InboxCoordinator, FragmentManager.OnBackStackChangedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The slide transition is set here for opening and again in finish for closing.
        overridePendingTransition(
            Animation.ACTIVITY_SLIDE.getAnimationEnter(), Animation.ACTIVITY_SLIDE.getAnimationExit()
        )
        super.onCreate(savedInstanceState)
        initViews(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setActionbarColor(ResourceManager.getBackgroundDefault(this))
        setStatusbarColor(ResourceManager.getBackgroundDefault(this))
        setActionbarStyle(1)
        setActionbarBack()
        // A fragment is added only when savedInstanceState is null; after recreation the fragment
        // manager restores the existing fragments, so adding again would stack a second copy.
        if (savedInstanceState == null && intent.hasExtra("rich_message_extra")) {
            val richMessage = intent.getParcelableExtra<RichMessage>("rich_message_extra")
            // The !! throws if the extra key exists but yields no RichMessage.
            addFragment(MessageDetailsFragment.newInstance(richMessage!!), Animation.NO_ANIMATION)
        } else if (savedInstanceState == null) {
            addFragment(InboxFragment(), Animation.NO_ANIMATION)
        }
        setToolbarDividerVisibility(View.GONE)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide applies to the closing transition.
        overridePendingTransition(
            Animation.ACTIVITY_SLIDE.getAnimationEnter(), Animation.ACTIVITY_SLIDE.getAnimationExit()
        )
    }

    override fun onMessageSelected(richMessage: RichMessage) {
        // Details use a transparent status bar, so the toolbar style switches before the fragment
        // is added over the list.
        setActionbarStyle(0)
        setStatusbarStyle(true)
        setStatusbarColor(Color.TRANSPARENT)
        addFragment(MessageDetailsFragment.newInstance(richMessage), Animation.SLIDE_FASTER)
    }

    override fun onInternalLinkSelected(url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("bundle_web_address", url)
        startActivity(intent)
    }

    override fun onClickOnVideoMessage(url: String) {
        val intent = Intent(this, VideoPlayerActivity::class.java)
        intent.putExtra("rich_message_video_url", url)
        startActivity(intent)
    }

    override fun onBackStackChanged() {
        super.onBackStackChanged()
        // The top entry is at index backStackEntryCount - 1; its name serves as the tag, so the
        // lookup only finds fragments added with a tag equal to their back stack name.
        val backStackEntryAt =
            supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
        val fragment =
            supportFragmentManager.findFragmentByTag(backStackEntryAt.name)
        // Details get transparent bars with a close button; every other fragment returns to the
        // default background with a back arrow, as initViews sets for the list.
        if (fragment is MessageDetailsFragment) {
            setActionbarStyle(0)
            setStatusbarStyle(true)
            setStatusbarColor(Color.TRANSPARENT)
            setActionbarColor(Color.TRANSPARENT)
            setActionbarClose()
            setToolbarDividerVisibility(View.GONE)
        } else {
            setActionbarColor(ResourceManager.getBackgroundDefault(this))
            setActionbarStyle(1)
            setActionbarBack()
            setToolbarDividerVisibility(View.GONE)
        }
    }

    /**
     * Forwards to the platform back handling, which pops the top fragment and triggers
     * onBackStackChanged.
     */
    override fun onBackPress() {
        super.onBackPressed()
    }
}
