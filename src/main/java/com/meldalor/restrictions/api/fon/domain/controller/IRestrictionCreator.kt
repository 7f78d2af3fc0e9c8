package com.meldalor.restrictions.api.fon.domain.controller

import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.Restriction
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import io.reactivex.Single

/**
 * Builds the client's limitations, one per screen area, from the session, the account's
 * restrictions, a bonus restriction, the verification state and whether the push alert is on.
 */
interface IRestrictionCreator<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>> {

    fun createLimitationVOs(
        sessionInfo: SessionInfo?,
        restrictions: List<Restriction>,
        bonusRestrictionInfo: RestrictionWidgetInfo?,
        verificationProcessStatus: VPS,
        isPushNotificationAlertEnabled: Boolean
    ): Single<List<LimitationVO<VS, VPS>>>
}
