/*
 * Returns a copy of the content with isNeedReset set to false and all other fields unchanged.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ResetFlagLambda : (SbpWithdrawContent) -> SbpWithdrawContent {
    override fun invoke(it: SbpWithdrawContent): SbpWithdrawContent {
        return it.copy(isNeedReset = false)
    }
}
