/*
 * Models the stream source as a closed set of states: idle with an optional error, a player that
 * is buffering or ready, or completed. Every state carries shouldShowOnStart, and only the
 * PlayerAvailable branch exposes the exoPlayer instance.
 */
package com.meldalor.event.commons.domain.hlsdatasource.data

import com.solrerix.core.common.data.Optional
import com.meldalor.core.commons.data.ErrorData
import com.google.android.exoplayer2.SimpleExoPlayer

sealed class HlsDataSourceState {

    abstract val shouldShowOnStart: Boolean

    data class Idle(
        val errorData: Optional<ErrorData>,
        override val shouldShowOnStart: Boolean
    ) : HlsDataSourceState()

    sealed class PlayerAvailable(
        open val exoPlayer: SimpleExoPlayer
    ) : HlsDataSourceState() {
        data class Buffering(
            override val exoPlayer: SimpleExoPlayer,
            override val shouldShowOnStart: Boolean
        ) : PlayerAvailable(exoPlayer)

        /**
         * Only the ready state carries isFullScreenBlocked; buffering has no such flag.
         */
        data class Ready(
            override val exoPlayer: SimpleExoPlayer,
            val isFullScreenBlocked: Boolean,
            override val shouldShowOnStart: Boolean
        ) : PlayerAvailable(exoPlayer)
    }

    data class Completed(
        override val shouldShowOnStart: Boolean
    ): HlsDataSourceState()

}
