package com.meldalor.appupdate.api.ui.delegate

import androidx.lifecycle.LifecycleOwner

/** Shows the self-update's events (dialogs, the blocking screen) for the lifetime of [observe]'s owner. */
interface IAppUpdateMainViewDelegate {
    fun observe(lifecycleOwner: LifecycleOwner)
}
