// Stands in for two ExoPlayer 2.14 calls that ExoPlayer 2.19.1 (the media library in the tree)
// no longer has: DefaultLoadControl.Builder.createDefaultLoadControl() (now build()) and
// Player.stop(reset) (now stop(), with clearMediaItems() for a reset).
package com.meldalor.event.commons.domain.hlsdatasource

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.Player

internal fun DefaultLoadControl.Builder.createDefaultLoadControl(): DefaultLoadControl = build()

internal fun Player.stop(reset: Boolean) {
    stop()
    if (reset) clearMediaItems()
}
