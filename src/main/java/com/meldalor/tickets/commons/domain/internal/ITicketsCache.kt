/*
 * Declares the templates cache contract: write stores the template group list, read returns it
 * wrapped in an Optional, and clear removes it.
 */
package com.meldalor.tickets.commons.domain.internal

import com.solrerix.core.common.data.Optional
import com.meldalor.tickets.commons.network.dto.TemplateGroupDTO

import io.reactivex.Completable
import io.reactivex.Single

internal interface ITicketsCache {
    fun writeTemplates(templates: List<TemplateGroupDTO>): Completable

    fun readTemplates(): Single<Optional<List<TemplateGroupDTO>>>

    fun clearTemplates(): Completable
}
