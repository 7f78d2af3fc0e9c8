package com.meldalor.betting.impl.ui.delegate

import androidx.lifecycle.LifecycleOwner

/** Shows the bet settings delegate's state on the screen's widget. */
interface IBetSettingsViewDelegate {
    fun observe(lifecycleOwner: LifecycleOwner, overrideSettingsOnDestroy: Boolean)
}
