package com.meldalor.core.commons.ext

import android.net.Uri

/**
 * Returns the first dot-separated label of the host, or the whole host if it has no dot.
 */
fun Uri.hostSubdomain(): String? {
    return this.host?.substringBefore('.') ?: this.host
}
