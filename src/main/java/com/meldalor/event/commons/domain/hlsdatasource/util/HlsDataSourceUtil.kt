/*
 * Turns the player's current state and the loaded stream bundle into the HlsDataSourceState the
 * screen works with, and attaches an HLS source to an ExoPlayer. wrapHlsState reads its flags from
 * the bundle first, then lets a failed bundle override any player state, and otherwise maps each
 * player state to a matching data-source state. Idle states go through mapIdleState so that any
 * player error is carried along. initializePlayer must run before the player can reach Buffering
 * or Ready, since it sets the media source and then prepares the player.
 */
package com.meldalor.event.commons.domain.hlsdatasource.util

import android.content.Context
import android.net.Uri

import com.solrerix.core.common.data.None
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.event.commons.domain.hlsdatasource.data.HlsDataSourceState
import com.meldalor.event.commons.domain.hlsdatasource.data.PlayerState
import com.meldalor.event.commons.network.data.StreamBundle
import com.meldalor.event.commons.network.data.VideoStreamBundle
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

internal object HlsDataSourceUtil {
    fun wrapHlsState(
        exoPlayer: SimpleExoPlayer,
        playerState: PlayerState,
        streamBundleRes: Resource<StreamBundle>,
        errorResolver: ((Throwable, Context) -> String?)? = null
    ): HlsDataSourceState {
        val streamBundle = streamBundleRes.dataOrNull
        // Both flags fall back to false when the bundle has no data, and full-screen blocking is
        // read only from a VideoStreamBundle, so an audio bundle always reports false.
        val shouldShowOnStart = streamBundle?.shouldShowOnStart ?: false
        val isFullScreenBlocked = (streamBundle as? VideoStreamBundle)?.source?.isFullScreenBlocked ?: false

        // A failed bundle wins over the player state, so even a Ready player yields Idle carrying
        // the bundle's error.
        if (streamBundleRes is Resource.Failure) {
            return HlsDataSourceState.Idle(
                errorData = streamBundleRes.getErrorData(errorResolver).toOptional(),
                shouldShowOnStart = shouldShowOnStart
            )
        }

        // Buffering and Ready both hand out the same exoPlayer, and only Ready gets
        // isFullScreenBlocked.
        return when (playerState) {
            is PlayerState.Idle -> mapIdleState(playerState, shouldShowOnStart, errorResolver)
            is PlayerState.Buffering -> HlsDataSourceState.PlayerAvailable.Buffering(
                exoPlayer = exoPlayer,
                shouldShowOnStart = shouldShowOnStart
            )
            is PlayerState.Ready -> HlsDataSourceState.PlayerAvailable.Ready(
                exoPlayer = exoPlayer,
                isFullScreenBlocked = isFullScreenBlocked,
                shouldShowOnStart = shouldShowOnStart
            )
            is PlayerState.Ended -> HlsDataSourceState.Completed(shouldShowOnStart = shouldShowOnStart)
        }
    }

    private fun mapIdleState(
        idleState: PlayerState.Idle,
        shouldShowOnStart: Boolean,
        errorResolver: ((Throwable, Context) -> String?)? = null
    ): HlsDataSourceState {
        // An idle player with an error becomes Idle with optional error data, while a plain idle
        // gets None, so callers can tell the two apart.
        return if (idleState.error != null) {
            HlsDataSourceState.Idle(ErrorData.fromException(idleState.error, errorResolver).toOptional(), shouldShowOnStart)
        } else {
            HlsDataSourceState.Idle(errorData = None, shouldShowOnStart = shouldShowOnStart)
        }
    }

    fun initializePlayer(context: Context, exoPlayer: SimpleExoPlayer, uriResource: Resource<Uri>, userAgent: String) {
        // Loading, failed or other non-Success resources return here, leaving the player
        // untouched.
        val uri = (uriResource as? Resource.Success)?.data ?: return
        // The source is built from the URI's string form, using a data source that sends userAgent
        // and measures bandwidth for this context.
        val hlsMediaSource = HlsMediaSource.Factory(
            DefaultDataSourceFactory(context, userAgent, DefaultBandwidthMeter.Builder(context).build())
        ).createMediaSource(MediaItem.fromUri(Uri.parse(uri.toString())))

        // The source must be set before prepare, because prepare loads whichever source is set at
        // that moment.
        exoPlayer.setMediaSource(hlsMediaSource)
        exoPlayer.prepare()
    }
}
