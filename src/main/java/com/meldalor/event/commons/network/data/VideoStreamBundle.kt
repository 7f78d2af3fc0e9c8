/*
 * Wraps a video StreamSource and exposes its URI as the bundle URI.
 */
package com.meldalor.event.commons.network.data

data class VideoStreamBundle(val source: StreamSource,
                             override val shouldShowOnStart: Boolean)
    : StreamBundle {

    override val uri get() = source.uri

}
