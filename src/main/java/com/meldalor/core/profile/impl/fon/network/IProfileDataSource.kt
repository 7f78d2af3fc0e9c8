/*
 * Fetches the signed-in client's profile, with success or failure wrapped in a FallibleInstance.
 */
package com.meldalor.core.profile.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.profile.impl.fon.network.result.ClientProfileResult
import io.reactivex.Single

interface IProfileDataSource {

    /** The signed-in client's profile. */
    fun profile(): Single<FallibleInstance<ClientProfileResult>>
}
