package com.solrerix.ui.core.mvvm

import com.solrerix.core.common.dispatchers.IDispatchersProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job

/**
 * The coroutine scopes of one view model and its delegates, all on the main dispatcher.
 * [cleared] lives until [clear]; [stopped] is cancelled on every [onStop] and is made anew for
 * the work launched after it.
 */
class ViewModelScopes(val dispatchers: IDispatchersProvider) {

    val cleared: CoroutineScope = CoroutineScope(SupervisorJob() + dispatchers.main)

    private var stoppedScope: CoroutineScope? = null

    val stopped: CoroutineScope
        get() = stoppedScope ?: CoroutineScope(SupervisorJob(cleared.coroutineContext.job) + dispatchers.main)
            .also { stoppedScope = it }

    fun onStop() {
        stoppedScope?.cancel()
        stoppedScope = null
    }

    fun clear() {
        onStop()
        cleared.cancel()
    }
}
