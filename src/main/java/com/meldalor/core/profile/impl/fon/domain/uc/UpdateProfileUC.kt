package com.meldalor.core.profile.impl.fon.domain.uc

import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.uc.IUpdateProfileUC
import io.reactivex.Completable
import javax.inject.Inject

/** Completes when the profile request has answered, whether it succeeded or not. */
class UpdateProfileUC @Inject constructor(
    private val profileUpdater: IProfileController.Updater
) : IUpdateProfileUC {

    override fun invoke(): Completable = profileUpdater.profile().ignoreElement()
}
