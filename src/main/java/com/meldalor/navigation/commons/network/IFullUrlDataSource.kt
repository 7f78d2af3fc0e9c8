package com.meldalor.navigation.commons.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.navigation.commons.network.query.FullUrlResponse
import io.reactivex.Single

/** Expands the alias of a short link ("s/<alias>") into the full address. */
interface IFullUrlDataSource {
    fun getFullUrl(alias: String): Single<FallibleInstance<FullUrlResponse>>
}
