/*
 * Sealed set of UI actions on a restriction screen, each carrying the verification process status
 * it happened under. Every subclass repeats the same two type parameters and passes the status
 * straight to the base, so a handler can read processStatus from any event and switch on the
 * subclass with an exhaustive when.
 */
package com.meldalor.restrictions.api.fon.domain

import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus

/**
 * VPS is bound to IVerificationProcessStatus of the same VS, so an event's status type and its
 * verification status type always agree.
 */
sealed class InternalRestrictionUIEvent<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
    val processStatus: VPS
) {

    class OnShowInfoPressed<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
        processStatus: VPS
    ) : InternalRestrictionUIEvent<VS, VPS>(processStatus)

    class OnOpenIdentPressed<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
        processStatus: VPS
    ) : InternalRestrictionUIEvent<VS, VPS>(processStatus)

    class OnPushSettingsPressed<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
        processStatus: VPS
    ) : InternalRestrictionUIEvent<VS, VPS>(processStatus)

    class OnOpenDepositLimits<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
        processStatus: VPS
    ) : InternalRestrictionUIEvent<VS, VPS>(processStatus)

    class OnPushSettingsAlertDismissed<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
        processStatus: VPS
    ) : InternalRestrictionUIEvent<VS, VPS>(processStatus)

    class OnRestrictionPressed<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
        processStatus: VPS
    ) : InternalRestrictionUIEvent<VS, VPS>(processStatus)

    class OnSupportActionPressed<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>>(
        processStatus: VPS
    ) : InternalRestrictionUIEvent<VS, VPS>(processStatus)


}
