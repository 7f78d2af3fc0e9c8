package com.meldalor.core.profile.api.domain.uc

import io.reactivex.Completable

/** Loads the client profile again (after a change made outside the app's own screens). */
interface IUpdateProfileUC {
    operator fun invoke(): Completable
}
