/*
 * Maps restriction data and optional session info to one deposit problem type, and maps
 * server-supplied problem content to a deposit error state. The first invoke checks four
 * independent blocking conditions and returns the first one found in a fixed priority order. The
 * second operator builds the problem view from nullable content fields.
 */
package com.meldalor.payments.impl.fon.ui.viewmodel.child

import android.net.Uri
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.isNonNullAndZero
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.payments.commons.domain.model.DepositProblemStateContentInfo
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction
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

        // An empty Optional gives null info, so every session-based check below is false and only
        // the static restriction can still apply.
        val info = restrictionsStatus.second.toNullable()
        // The let runs even when info or its state is null; null equals neither value, so the
        // result is false.
        val videoIdent = info
            ?.videoIdentState
            .let { (it == SessionInfo.VideoIdentState.REQUIRED || it == SessionInfo.VideoIdentState.FAILED) }
        val cpsBlock = info?.cps?.isLocked == true
        val contentBlock = info?.restrictionTags?.isDepositBlockedVerification == true
        // The branch order sets the priority: with video ident required and CPS locked at once,
        // VIDEOIDENT wins, and NONE is returned only when all four checks are false.
        return when {
            videoIdent -> DepositViewModel.RestrictionProblemStateVOType.VIDEOIDENT
            cpsBlock -> DepositViewModel.RestrictionProblemStateVOType.CPS
            contentBlock -> DepositViewModel.RestrictionProblemStateVOType.CONTENT
            restrictionStatic -> DepositViewModel.RestrictionProblemStateVOType.STATIC
            else -> DepositViewModel.RestrictionProblemStateVOType.NONE
        }
    }

    operator fun invoke(
            restrictionProblemContentInfo: DepositProblemStateContentInfo
    ): DepositFacilitiesState.Error {
        val problemState = ProblemStateVO(
                title = restrictionProblemContentInfo.title?.let { IStringVO.Plain(it) },
                description = restrictionProblemContentInfo.description?.let { IStringVO.Plain(it) },
                isButtonVisible = restrictionProblemContentInfo.redirectUrl != null,
                buttonText = restrictionProblemContentInfo.buttonText?.let { IStringVO.Plain(it) },
                action = restrictionProblemContentInfo.redirectUrl?.let {
                    PaymentsProblemStateAction.ActionOpenUrl(Uri.parse(it))
                }
        )
        return DepositFacilitiesState.Error(problemState)
    }
}
