package com.meldalor.core.api.data.controller.coordinator

import androidx.lifecycle.Lifecycle

/**
 * Keeps the app's controllers in step with the session while a main or PIN screen lives: bound to
 * that screen's lifecycle, it watches sign-ins, sign-outs, profile and version updates between
 * its start and stop. [canUpdateFactorsCatalogs]: the screen also keeps the factors catalogs up to
 * date for the current language and market.
 */
interface IControllersCoordinator {
    fun bindCoordinatorToLifecycle(lifecycle: Lifecycle, canUpdateFactorsCatalogs: Boolean = false)
}
