/*
 * Checks a list of restrictions for any withdrawal restriction whose one-time or total limit is
 * non-null and zero, returning true on the first match.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.ext.isNonNullAndZero
import com.meldalor.restrictions.api.fon.domain.data.Restriction

/**
 * Tells whether any withdrawal restriction has a zero one-time or total limit.
 */
private object WithdrawalLimitRestriction : (List<Restriction>) -> Boolean {
    override fun invoke(restrictions: List<Restriction>): Boolean {
        // An empty list yields false, and entries that are not withdrawals never match, so a
        // Deposit with a zero limit is ignored.
        return restrictions.any { entity ->
            entity is Restriction.Withdrawal &&
                when {
                    Restriction.Withdrawal::class == Restriction.Withdrawal::class ||
                        Restriction.Deposit::class == Restriction.Withdrawal::class ->
                        entity.oneTimeLimit.isNonNullAndZero() ||
                            entity.totalLimit.isNonNullAndZero()
                    else -> false
                }
        }
    }
}
