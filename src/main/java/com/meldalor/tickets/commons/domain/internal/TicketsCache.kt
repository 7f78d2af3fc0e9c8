/*
 * Stores ticket template groups in a per-client cache obtained from the injected factory, with a
 * lifetime taken from app feature settings. Each operation fetches the cache anew through the
 * getter, so the client id is read when the call is made, not when the object is built.
 */
package com.meldalor.tickets.commons.domain.internal

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.tickets.commons.network.dto.TemplateGroupDTO

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import javax.inject.Inject

internal class TicketsCache @Inject constructor(
    private val cacheFactory: ICacheFactory,
    private val profileWatcher: IProfileController.Watcher,
    private val appFeatures: IAppFeatures
) : ITicketsCache {

    // Cache is keyed per client, so each profile has its own templates
    private val templatesCache: ICache<List<TemplateGroupDTO>>
        get() = cacheFactory.getCache(CACHE_SUBJECT, "templates_${profileWatcher.clientId}")

    override fun writeTemplates(templates: List<TemplateGroupDTO>): Completable {
        // The setting is in minutes but write takes milliseconds; for example, 30 minutes converts
        // to 1,800,000.
        val templatesCacheTTLMinutes = appFeatures.supportSettings.templatesCacheTTLMinutes
        return templatesCache
            .write(templates, TimeUnit.MILLISECONDS.convert(templatesCacheTTLMinutes, TimeUnit.MINUTES))
            .ignoreElement()
    }

    /**
     * Any read error is turned into None, so callers see a failed read the same way as an empty
     * cache.
     */
    override fun readTemplates(): Single<Optional<List<TemplateGroupDTO>>> {
        return templatesCache
            .read()
            .toOptionalSingle()
            .onErrorReturnItem(None)
    }

    /**
     * Deletes only the entry for the client that is current at the time of the call.
     */
    override fun clearTemplates(): Completable {
        return templatesCache.delete()
    }

    companion object {
        private const val CACHE_SUBJECT = "tickets2"
    }
}
