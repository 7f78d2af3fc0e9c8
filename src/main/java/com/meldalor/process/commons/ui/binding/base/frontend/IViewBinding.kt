package com.meldalor.process.commons.ui.binding.base.frontend

import com.uber.autodispose.ScopeProvider

/**
 * Ties one view to its backend field: [init] hooks the view's listeners and seeds the backend,
 * [subscribe] renders the backend's state on the view for as long as [ScopeProvider] lives.
 */
interface IViewBinding {
    fun init()

    fun subscribe(scope: ScopeProvider)
}
