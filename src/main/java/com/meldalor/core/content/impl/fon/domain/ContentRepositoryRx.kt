/*
 * Loads content entries for a class and category from a data source, merges them with entries
 * saved in SharedPreferences and keeps the result in an in-memory map keyed by ContentFilter.
 * prepare and getEntries build a filter carrying the last saved version, and getContentWithVersion
 * fetches from that version, merges, saves the language, version and entries, then the caller
 * caches them. The getPrepared methods only read that map, so they return null until a prepare or
 * getEntries call for the same class and category has succeeded. Because filters compare without
 * version, a lookup with the default version finds entries cached under any version.
 */
package com.meldalor.core.content.impl.fon.domain

import android.content.Context
import android.content.SharedPreferences
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.Content
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter
import com.meldalor.core.content.impl.fon.network.IContentDataSource
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import timber.log.Timber

class ContentRepositoryRx @Inject constructor(
    context: Context,
    private val contentDataSource: IContentDataSource,
    private val converter: IJSONConverter,
    private val deviceInfo: IDeviceInfo,
    private val schedulerProvider: ISchedulerProvider
) : IContentRepositoryRx {

    /**
     * Holds three strings per class and category (language, version, serialized entries), so saved
     * content outlives the in-memory map.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("ContentRepositoryRx", Context.MODE_PRIVATE)
    /**
     * Written from the computation scheduler in the success callbacks while it may be read from
     * the calling thread, hence the concurrent map.
     */
    private val entriesByFilterCache: MutableMap<ContentFilter, List<ContentEntry>> = ConcurrentHashMap()

    override fun prepare(className: String, category: String?): Completable {
        // A null category becomes "" both in the filter and in the preference keys, so null and ""
        // share one cache slot and one set of keys.
        val filter = ContentFilter(className, category ?: "", getLatestVersion(className, category ?: ""))
        // Errors are logged and still reach the Completable; the cache is filled only on success.
        return getContentWithVersion(filter)
            .doOnError { Timber.e(it) }
            .doOnSuccessInstance { entriesByFilterCache.put(filter, it) }
            .ignoreElement()
    }

    /**
     * Answers from the cache when possible; otherwise it fetches from the saved version and caches
     * the result.
     */
    override fun getEntries(
        className: String,
        category: String?
    ): Single<FallibleInstance<List<ContentEntry>>> =
        getPreparedEntries(className, category)
            ?.let { Single.just(it.asFallibleInstance()) }
            ?: ContentFilter(className, category ?: "", getLatestVersion(className, category ?: ""))
                .let { getKeyValueByAlias(it).mapInstance { entries -> entries.asFallibleInstance() } }

    /**
     * The filter gets the default version "0", which still matches an entry cached with any
     * version.
     */
    override fun getPreparedEntries(
        className: String,
        category: String?
    ): List<ContentEntry>? =
        ContentFilter(className, category ?: "")
            .let { entriesByFilterCache.get(it) }

    override fun getPreparedEntryByAlias(
        alias: String,
        className: String,
        category: String?
    ): ContentEntry? =
        getPreparedEntries(className, category)
            ?.find { it.alias == alias }

    override fun getEntryByAlias(
        alias: String,
        className: String,
        category: String?
    ): Single<FallibleInstance<Optional<ContentEntry>>> =
        getEntries(className, category)
            .mapInstance {
                // No entry with that alias gives an empty Optional rather than an error.
                it.find { entry -> entry.alias == alias }
                    .let { entry -> entry.toOptional() }
                    .asFallibleInstance()
            }

    override fun getPreparedEntriesWithVersion(
        className: String,
        category: String?
    ): List<ContentEntry>? =
        ContentFilter(className, category ?: "")
            .let { entriesByFilterCache.get(it) }

    /**
     * first throws when the loaded content has no entry with this id.
     */
    override fun loadContentEntryByContentId(id: String): Single<FallibleInstance<ContentEntry>> =
        contentDataSource
            .getContentById(id)
            .mapInstance { content ->
                content.entries.first { it.id == id }.asFallibleInstance()
            }

    override fun loadActualContent(
        vararg filters: ContentFilter
    ): Single<FallibleInstance<Map<ContentFilter, List<ContentEntry>>>> =
        contentDataSource
            .getActualContent(*filters)
            .mapInstance { contents ->
                filters.zip(contents.contents) { filter, content -> filter to content.entries }
                    .toMap()
                    .asFallibleInstance()
            }

    override fun getActualContentByAlias(
        className: String,
        alias: String,
        lastVersion: String?,
        lang: String?
    ): Single<FallibleInstance<Optional<Content>>> =
        contentDataSource
            .getContentByAlias(className, alias, lastVersion, lang)
            .mapInstance {
                it.content.toOptional().asFallibleInstance()
            }

    override fun clearCachedEntries(className: String) {
        // ContentFilter(className) has category "", so only the entries cached under an empty or
        // null category are removed; other categories of the class stay cached.
        entriesByFilterCache.remove(ContentFilter(className))
    }

    private fun getKeyValueByAlias(
        filter: ContentFilter
    ): Single<FallibleInstance<List<ContentEntry>>> =
        getContentWithVersion(filter)
            .doOnSuccessInstance { entriesByFilterCache.put(filter, it) }

    private fun getContentWithVersion(
        filter: ContentFilter
    ): Single<FallibleInstance<List<ContentEntry>>> =
        contentDataSource
            .getContent(filter)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .mapInstance { contents ->
                // Entries newer than the stored version are merged into those stored with it.
                val content = Content.merge(getStoredContent(filter), contents.getValue(filter))
                // Remember the loaded version together with the device language it belongs to.
                sharedPreferences.edit()
                    .putString(getLanguageKey(filter.className, filter.category), deviceInfo.localeISO3)
                    .putString(getVersionKey(filter.className, filter.category), content.version)
                    .putString(getContentKey(filter.className, filter.category), converter.serialize(content.entries))
                    .apply()
                // Returns the merged list, the same list that was just saved.
                content.entries.asFallibleInstance()
            }

    /** The entries stored with the version the filter asks from; none when it asks from "0". */
    private fun getStoredContent(filter: ContentFilter): Content? =
        sharedPreferences.getString(getContentKey(filter.className, filter.category), null)
            ?.takeIf { filter.version != "0" }
            ?.let { Content(entries = converter.deserialize(Array<ContentEntry>::class.java, it).toList()) }

    private fun getLatestVersion(className: String, category: String?): String {
        // A missing language reads as "" and never equals the device language, so first loads and
        // locale changes both return "0", which also keeps the saved entries out of the merge.
        if (sharedPreferences.getString(getLanguageKey(className, category), "") != deviceInfo.localeISO3) {
            return "0"
        }

        return sharedPreferences.getString(getVersionKey(className, category), null) ?: "0"
    }

    /**
     * For class "News" and category "" the key is "News__lang_key"; a null category would be
     * written as "null" and give different keys.
     */
    private fun getLanguageKey(className: String, category: String?): String = "${className}_${category}_lang_key"

    private fun getVersionKey(className: String, category: String?): String = "${className}_${category}_version_key"

    private fun getContentKey(className: String, category: String?): String = "${className}_${category}_content_key"
}
