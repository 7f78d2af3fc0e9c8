/*
 * Declares domain access to short-link expansion: it resolves an alias into a FullUrl, wrapped as
 * a fallible result.
 */
package com.meldalor.navigation.commons.domain.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.navigation.commons.domain.model.FullUrl
import io.reactivex.Single

interface IFullUrlRepository {
    fun getFullUrl(alias: String): Single<FallibleInstance<FullUrl>>
}
