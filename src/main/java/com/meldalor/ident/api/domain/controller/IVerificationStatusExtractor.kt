package com.meldalor.ident.api.domain.controller

import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.process.commons.domain.ProcessBriefState
import io.reactivex.Maybe

/** Reads the client's verification from the session (and profile) and the processes under way. */
interface IVerificationStatusExtractor<VD, VS : IVerificationStatus, VSP : IVerificationProcessStatus<VS>> {

    fun extractVerificationData(sessionInfo: SessionInfo?, userProfile: UserProfile?): VD?

    fun extractVerificationStatus(verificationData: VD?): VS?

    /** Empty when the status cannot be told. */
    fun extractVerificationProcessStatus(verificationData: VD?, processBriefStates: List<ProcessBriefState>): Maybe<out VSP>

    /** The status straight from the session and profile. */
    fun extractVerificationStatus(sessionInfo: SessionInfo?, userProfile: UserProfile?): VS? =
        extractVerificationStatus(extractVerificationData(sessionInfo, userProfile))
}
