/*
 * Maps the data source's reply for a short-link alias to a domain FullUrl, keeping success or
 * error as a FallibleInstance value.
 */
package com.meldalor.navigation.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.navigation.commons.domain.model.FullUrl
import com.meldalor.navigation.commons.network.IFullUrlDataSource
import io.reactivex.Single
import javax.inject.Inject

internal class FullUrlRepository @Inject constructor(
    private val fullUrlDataSource: IFullUrlDataSource
) : IFullUrlRepository {

    /**
     * Stream errors from the data source are caught at the end and wrapped into a
     * FallibleInstance, so this Single does not terminate with an error.
     */
    override fun getFullUrl(alias: String): Single<FallibleInstance<FullUrl>> = fullUrlDataSource
        .getFullUrl(alias)
        .map { fullUrlInstance ->
            when (fullUrlInstance) {
                is FallibleInstance.Success -> {
                    val response = fullUrlInstance.instance

                    FallibleInstance.Success(FullUrl(response.fullUrl))
                }
                is FallibleInstance.Error -> {
                    FallibleInstance.Error(fullUrlInstance.errorData)
                }
            }
        }
        .onErrorReturn { it.asFallibleInstance() }
}
