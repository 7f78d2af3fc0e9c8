/*
 * Value holding the statistics page URI and whether it shows on start.
 */
package com.meldalor.event.commons.network.data

import android.net.Uri

data class StatisticsBundle(override val uri: Uri,
                            override val shouldShowOnStart: Boolean)
    : StreamBundle
