/*
 * Logs any throwable at error level through Timber and returns nothing.
 */
package com.meldalor.betting.commons.domain.usecase

import timber.log.Timber

private object BuildCouponErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Timber.e(e)
}
