package com.solrerix.ui.core.mvvm

import com.solrerix.ui.core.routing.IRouterV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the parts a view model delegates to. It shares the view model's scopes, so its work
 * ends with the view model's, or when the screen stops for [BaseViewModelV2.CancelWhen.ON_STOP].
 */
abstract class BaseVMDelegateV2(
    protected val router: IRouterV2,
    private val scopes: ViewModelScopes,
) {

    protected fun launch(
        cancelWhen: BaseViewModelV2.CancelWhen = BaseViewModelV2.CancelWhen.ON_CLEARED,
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        val scope = when (cancelWhen) {
            BaseViewModelV2.CancelWhen.ON_STOP -> scopes.stopped
            BaseViewModelV2.CancelWhen.ON_CLEARED -> scopes.cleared
        }
        return scope.launch(block = block)
    }
}
