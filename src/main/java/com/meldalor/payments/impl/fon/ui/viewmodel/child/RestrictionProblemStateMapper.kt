package com.meldalor.payments.impl.fon.ui.viewmodel.child

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.isNonNullAndZero
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.restrictions.api.fon.domain.data.Restriction

internal object RestrictionProblemStateMapper :
    (Pair<List<Restriction>, Optional<SessionInfo>>) -> DepositViewModel.RestrictionProblemStateVOType {
    override fun invoke(
        restrictionsStatus: Pair<List<Restriction>, Optional<SessionInfo>>,
    ): DepositViewModel.RestrictionProblemStateVOType {
        val restrictions = restrictionsStatus.first
        // A deposit restriction with a zero one-time or total limit blocks deposits
        val restrictionStatic = restrictions.any {
            it is Restriction.Deposit &&
                (it.oneTimeLimit.isNonNullAndZero() || it.totalLimit.isNonNullAndZero())
        }

        // Without session info every session check below is false, so only the static limits can
        // block.
        val info = restrictionsStatus.second.toNullable()
        // let is called without a safe call, so a null state reaches the check and yields false.
        val videoIdent = info
            ?.videoIdentState
            .let { (it == SessionInfo.VideoIdentState.REQUIRED || it == SessionInfo.VideoIdentState.FAILED) }
        val cpsBlock = info?.cps?.isLocked == true
        val contentBlock = info?.restrictionTags?.isDepositBlockedVerification == true
        // The order sets priority: video identification, then CPS lock, then content block, then
        // static limits; the first match wins.
        return when {
            videoIdent -> DepositViewModel.RestrictionProblemStateVOType.VIDEOIDENT
            cpsBlock -> DepositViewModel.RestrictionProblemStateVOType.CPS
            contentBlock -> DepositViewModel.RestrictionProblemStateVOType.CONTENT
            restrictionStatic -> DepositViewModel.RestrictionProblemStateVOType.STATIC
            else -> DepositViewModel.RestrictionProblemStateVOType.NONE
        }
    }
}
