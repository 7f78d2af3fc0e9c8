/*
 * Lists four playback phases; only Idle holds an error, which may be null.
 */
package com.meldalor.event.commons.domain.hlsdatasource.data

import com.google.android.exoplayer2.PlaybackException

sealed class PlayerState {

    data class Idle(val error: PlaybackException?) : PlayerState()

    object Buffering : PlayerState()

    object Ready : PlayerState()

    object Ended : PlayerState()
}
