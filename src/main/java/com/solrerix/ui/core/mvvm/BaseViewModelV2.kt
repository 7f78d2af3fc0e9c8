package com.solrerix.ui.core.mvvm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.ui.core.routing.IRouterV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Base of the newer view models. Work is launched on the main dispatcher and lives until the
 * view model is cleared, or until the screen stops when launched with [CancelWhen.ON_STOP].
 * Every start reports a screen view.
 */
abstract class BaseViewModelV2(
    protected val savedStateHandle: SavedStateHandle,
    internal val router: IRouterV2,
    protected val scopes: ViewModelScopes,
    private val sendScreenViewEventUC: ISendScreenViewEventUC,
) : ViewModel() {

    enum class CancelWhen {
        ON_STOP,
        ON_CLEARED,
    }

    /** The name reported with the screen view. */
    protected open val screenName: String
        get() = javaClass.simpleName

    protected fun launch(cancelWhen: CancelWhen = CancelWhen.ON_CLEARED, block: suspend CoroutineScope.() -> Unit) {
        val scope = when (cancelWhen) {
            CancelWhen.ON_STOP -> scopes.stopped
            CancelWhen.ON_CLEARED -> scopes.cleared
        }
        scope.launch(block = block)
    }

    open fun onStart() {
        launch {
            try {
                sendScreenViewEventUC(screenName)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    open fun onStop() {
        scopes.onStop()
    }

    override fun onCleared() {
        super.onCleared()
        scopes.clear()
    }
}
