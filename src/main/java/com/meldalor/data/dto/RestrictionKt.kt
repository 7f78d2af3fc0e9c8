/*
 * Adds a list query that says whether any restriction of a reified kind, optionally with a given
 * reason, is in force.
 */
@file:JvmName("RestrictionKt")

package com.meldalor.data.dto

import com.solrerix.core.common.ext.isNonNullAndNonZero
import com.solrerix.core.common.ext.isNonNullAndZero

inline fun <reified R : Restriction> List<Restriction>.hasRestriction(reason: Restriction.Reason? = null, includingPartialRestriction: Boolean = false): Boolean {
    return any {
        // For Bet, or when R is Restriction itself, the limit test is skipped and any match
        // counts. For Deposit or Withdrawal, the default needs a non-null zero limit, while
        // includingPartialRestriction needs a non-null non-zero one. For example, a Deposit with
        // oneTimeLimit 0 and totalLimit null matches only by default. An empty list gives false.
        val restriction = it
        // Limits are only checked for deposit and withdrawal restrictions
        restriction is R &&
                (reason == null || restriction.reason == reason) &&
                (R::class !in setOf(Restriction.Deposit::class, Restriction.Withdrawal::class) ||
                        if(includingPartialRestriction) {
                            (it.oneTimeLimit.isNonNullAndNonZero() || it.totalLimit.isNonNullAndNonZero())
                        } else {
                            (it.oneTimeLimit.isNonNullAndZero() || it.totalLimit.isNonNullAndZero())
                        })
    }
}
