/*
 * Plays one video from a URL in an ExoPlayer shown in a PlayerView. newInstance puts the URL in
 * the arguments, onAttach reads it, and onCreateView finds the view the player is bound to. The
 * player is built in onStart or onResume and released in onPause or onStop, chosen by whether the
 * SDK level is above M. Each release saves the position, item index and play flag so that the next
 * player resumes from that point.
 */
package com.dorrifen.menuwhite.fragments.videoplayer

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment

class VideoPlayerFragment : BaseFragment() {
    companion object {
        fun newInstance(videoUrl: String): VideoPlayerFragment {
            val args = Bundle()
            // This key must match the one read in onAttach, or videoUrl stays null.
            args.putString("rich_message_video_url", videoUrl)
            val fragment = VideoPlayerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var player: ExoPlayer? = null
    /**
     * initializePlayer sets this view's player, so it only works after onCreateView has run.
     */
    private lateinit var videoView: PlayerView

    private var playWhenReady = true
    private var mediaItemIndex = 0
    private var playbackPosition = 0L
    private var videoUrl: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_video_player, container, false)
        return initView(view)
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // On M or lower, onStart builds no player, so it is built here. Above M, the null check
        // stops a second player from being built when onStart already made one.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer()
        }
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        videoUrl = arguments?.getString("rich_message_video_url")
    }

    private fun initView(rootView: View): View {
        rootView.setBackgroundColor(Color.BLACK)
        videoView = rootView.findViewById(R.id.videoView)
        return rootView
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        // If there is no player, nothing is saved, but player is still set to null below.
        player?.let { exoPlayer ->
            playbackPosition = exoPlayer.currentPosition
            mediaItemIndex = exoPlayer.currentMediaItemIndex
            playWhenReady = exoPlayer.playWhenReady
            exoPlayer.release()
        }
        player = null
    }

    private fun initializePlayer() {
        val exoPlayer = ExoPlayer.Builder(requireContext()).build()
        videoView.player = exoPlayer
        // With a null URL, no media item is set and the player is prepared with nothing to play.
        val mediaUrl = videoUrl?.let { MediaItem.fromUri(it) }
        mediaUrl?.let { exoPlayer.setMediaItem(it) }
        exoPlayer.playWhenReady = playWhenReady
        // The first time, this seeks to item 0 at position 0. After a release, it seeks to the
        // saved item and position.
        exoPlayer.seekTo(mediaItemIndex, playbackPosition)
        exoPlayer.prepare()
        player = exoPlayer
    }
}
