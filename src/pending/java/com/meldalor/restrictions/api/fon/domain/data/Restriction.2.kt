package com.meldalor.restrictions.api.fon.domain.data

import com.solrerix.core.common.ext.isNonNullAndNonZero
import com.solrerix.core.common.ext.isNonNullAndZero

inline fun <reified R : Restriction> List<Restriction>.hasRestriction(
    reason: Restriction.Reason? = null,
    includingPartialRestriction: Boolean = false
): Boolean {
    return this.any { restriction ->
        restriction is R && (reason == null || restriction.reason == reason) && when (R::class) {
            // For Deposit and Withdrawal, a zero limit means fully blocked; with
            // includingPartialRestriction, any non-zero limit counts instead. Other types match on
            // type and reason alone.
            Restriction.Deposit::class, Restriction.Withdrawal::class -> {
                if (includingPartialRestriction) {
                    restriction.oneTimeLimit.isNonNullAndNonZero() || restriction.totalLimit.isNonNullAndNonZero()
                } else {
                    restriction.oneTimeLimit.isNonNullAndZero() || restriction.totalLimit.isNonNullAndZero()
                }
            }
            else -> true
        }
    }
}
