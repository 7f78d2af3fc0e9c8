/*
 * The calls that load from the server go through result(), which awaits the Rx Single and turns
 * its FallibleInstance into an FResult. The prepared-entry getters read the Rx repository
 * synchronously and always wrap what they get in Success, so they return no Error. prepare awaits
 * the Rx work, and clearCachedEntries calls straight through. Errors go through toError(), which
 * prefers a throwable over a message.
 */
package com.solrerix.data.content.impl

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.Content
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.data.Optional
import com.solrerix.data.content.api.IContentRepository
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.await

/**
 * The content repository for coroutine callers: each call is the Rx repository's, awaited, with
 * its FallibleInstance turned into an FResult. Prepared entries and the cache are the Rx
 * repository's own, so both views share them.
 */
class ContentRepository @Inject constructor(
    private val contentRepository: IContentRepositoryRx
) : IContentRepository {

    override suspend fun getEntries(className: String, category: String?): FResult<List<ContentEntry>> =
        contentRepository.getEntries(className, category).result()

    /**
     * Optional.of turns a null from the Rx repository into None, so "nothing prepared" is
     * Success(None), not an error. The same holds for the two prepared getters below.
     */
    override suspend fun getPreparedEntries(className: String, category: String?): FResult<Optional<List<ContentEntry>>> =
        FResult.Success(Optional.of(contentRepository.getPreparedEntries(className, category)))

    override suspend fun getPreparedEntriesWithVersion(className: String, category: String?): FResult<Optional<List<ContentEntry>>> =
        FResult.Success(Optional.of(contentRepository.getPreparedEntriesWithVersion(className, category)))

    override suspend fun getPreparedEntryByAlias(alias: String, className: String, category: String?): FResult<Optional<ContentEntry>> =
        FResult.Success(Optional.of(contentRepository.getPreparedEntryByAlias(alias, className, category)))

    override suspend fun getEntryByAlias(alias: String, className: String, category: String?): FResult<Optional<ContentEntry>> =
        contentRepository.getEntryByAlias(alias, className, category).result()

    override suspend fun loadContentEntryByContentId(id: String): FResult<ContentEntry> =
        contentRepository.loadContentEntryByContentId(id).result()

    override suspend fun getActualContentByAlias(
        className: String,
        alias: String,
        lastVersion: String,
        lang: String?
    ): FResult<Optional<Content>> =
        contentRepository.getActualContentByAlias(className, alias, lastVersion, lang).result()

    /**
     * The array is spread into the Rx vararg, so an empty array passes no filters at all.
     */
    override suspend fun loadActualContent(filters: Array<ContentFilter>): FResult<Map<ContentFilter, List<ContentEntry>>> =
        contentRepository.loadActualContent(*filters).result()

    override suspend fun prepare(className: String, category: String?) {
        // This suspends until the Rx preparation finishes. Its failure is thrown, because nothing
        // here turns it into an FResult.
        contentRepository.prepare(className, category).await()
    }

    override suspend fun clearCachedEntries(className: String) {
        contentRepository.clearCachedEntries(className)
    }

    /**
     * A FallibleInstance.Error becomes FResult.Error, but a Single that fails outright makes await
     * throw, so callers can get either.
     */
    private suspend fun <T : Any> Single<FallibleInstance<T>>.result(): FResult<T> =
        when (val instance = await()) {
            is FallibleInstance.Success -> FResult.Success(instance.instance)
            is FallibleInstance.Error -> FResult.Error(instance.errorData.toError())
        }

    /**
     * A throwable takes precedence. Without one, only ErrorData.Message supplies a code and value.
     * Any other error data becomes ServerResponseError(null, null).
     */
    private fun com.meldalor.core.api.data.IErrorData.toError(): IError {
        throwableOrNull?.let { return IError.CommonError(it) }
        // For example, a Message with code 401 and value "denied" gives ServerResponseError(401,
        // "denied").
        val message = this as? ErrorData.Message
        return IError.ServerResponseError(message?.errorCode, message?.errorValue)
    }
}
