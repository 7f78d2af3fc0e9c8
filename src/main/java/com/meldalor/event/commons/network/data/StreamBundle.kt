package com.meldalor.event.commons.network.data

import android.net.Uri

/** A translation's stream as the player server answers it: where it plays and whether it opens by itself. */
interface StreamBundle {
    val uri: Uri
    val shouldShowOnStart: Boolean
}
