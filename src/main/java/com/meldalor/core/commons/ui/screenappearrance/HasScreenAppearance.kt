package com.meldalor.core.commons.ui.screenappearrance

import androidx.lifecycle.LiveData

/**
 * A screen that tells how the status and navigation bars look while it is on top.
 */
interface HasScreenAppearance {
    val screenAppearance: LiveData<ScreenAppearance>
}
