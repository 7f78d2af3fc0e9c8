/*
 * Value holding the audio stream URI and whether it shows on start.
 */
package com.meldalor.event.commons.network.data

import android.net.Uri

data class AudioStreamBundle(override val uri: Uri,
                             override val shouldShowOnStart: Boolean): StreamBundle
