/*
 * Resolves a content alias in a language into an external link with extra query parameters,
 * emitted once as an optional result.
 */
package com.meldalor.core.impl.fon.web.domain.usecases

import com.solrerix.core.common.data.Optional
import com.meldalor.core.impl.fon.web.domain.model.ExternalWebLink

import io.reactivex.Single

interface IGetExternalLinkByAliasUC {
    operator fun invoke(
        urlAlias: String,
        extraQueryParameters: Map<String, String>?,
        lang: String
    ): Single<Optional<ExternalWebLink>>
}
