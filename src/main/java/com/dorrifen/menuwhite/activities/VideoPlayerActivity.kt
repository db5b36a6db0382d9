/*
 * Plays one video in full-screen black styling, taking its URL from the intent under the key
 * InboxActivity sets. onCreate reads the URL and runs initViews only when it is non-empty, and
 * initViews then adds a VideoPlayerFragment for it.
 */
package com.dorrifen.menuwhite.activities

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.fragments.videoplayer.VideoPlayerFragment
import com.dorrifen.menuwhite.views.Animation

class VideoPlayerActivity : BaseActivity() {

    private var videoUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FULL_SENSOR lets the screen rotate with the device in all four orientations.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        videoUrl = intent.getStringExtra("rich_message_video_url")
        // With a missing or empty URL, neither toolbar styling nor a fragment is applied.
        if(!videoUrl.isNullOrEmpty()) initViews(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        setActionbarColor(Color.BLACK)
        setStatusbarColor(Color.BLACK)
        setActionbarStyle(0)
        setActionbarClose(true)
        setToolbarDividerVisibility(View.GONE)
        // videoUrl is a nullable var, so let checks it again here.
        val fragment: BaseFragment? = videoUrl?.let { VideoPlayerFragment.newInstance(it) }
        fragment?.let {  addFragment(it, Animation.NO_ANIMATION) }
    }
}
