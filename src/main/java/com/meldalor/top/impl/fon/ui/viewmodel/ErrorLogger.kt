/*
 * Error callback that logs each received throwable through Timber at error level.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import timber.log.Timber

private object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
