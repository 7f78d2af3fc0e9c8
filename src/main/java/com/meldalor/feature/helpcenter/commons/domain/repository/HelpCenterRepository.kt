/*
 * Reads help center data through IHelpCenterDataSource and turns the responses into domain models
 * with HelpCenterRepositoryUtil. Most queries move the mapping onto the computation scheduler and
 * wrap the result in a Resource. Most of them also turn stream errors into a Failure value, so
 * subscribers get a success signal that carries the failure. Feedback checks use FallibleInstance
 * instead. getPostsCaptionsById and rateArticle let errors reach the subscriber unchanged.
 */
package com.meldalor.feature.helpcenter.commons.domain.repository

import com.solrerix.ui.core.common.ext.asVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.session.api.ext.asResource
import com.meldalor.feature.helpcenter.commons.network.IHelpCenterDataSource
import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostFull
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

internal class HelpCenterRepository @Inject constructor(
        private val helpCenterDataSource: IHelpCenterDataSource,
        private val schedulersProvider: ISchedulerProvider
) : IHelpCenterRepository {

    /**
     * Passed to the category, post and search queries below; getPostsCaptionsById passes true
     * instead. It is private and only set here, so it stays false within this class.
     */
    private var shouldIncludeInactivePosts = false

    /**
     * No observeOn is applied here, so the mapping runs on whatever thread the data source emits
     * on.
     */
    override fun getSettings(): Single<Resource<HelpCenterSettings>> =
            helpCenterDataSource.getSettings()
                    .map { response ->
                        response.asResource {
                            // Missing settings fall back to the defaults
                            response.settings?.let { HelpCenterRepositoryUtil.mapSettings(it) }
                                    ?: HelpCenterSettings.createDefault()
                        }
                    }
                    .onErrorReturn {
                        // Converting the error into a value means the Single never signals onError
                        // to the caller.
                        Resource.Failure(it)
                    }

    /**
     * observeOn moves the asResource mapping onto the computation scheduler before the items are
     * converted.
     */
    override fun getCategories(): Single<Resource<List<HelpCenterCategory>>> =
            helpCenterDataSource
                    .getCategories(shouldIncludeInactivePosts)
                    .observeOn(schedulersProvider.computationScheduler)
                    .map { response -> response.asResource { HelpCenterRepositoryUtil.mapCategories(it.items) } }
                    .onErrorReturn {
                        Resource.Failure(it)
                    }

    /**
     * routeFromRoot is not sent to the data source; it is only handed to the mapper along with
     * each post's items.
     */
    override fun getCompactPostsByCategory(id: String, routeFromRoot: List<String>): Single<Resource<List<HelpCenterPostCompact>>> =
            helpCenterDataSource
                    .getPostsByCategory(id, shouldIncludeInactivePosts)
                    .observeOn(schedulersProvider.computationScheduler)
                    .map { response ->
                        response.asResource { HelpCenterRepositoryUtil.mapPostsCompactWithRouteFromRoot(it.items, routeFromRoot) }
                    }
                    .onErrorReturn {
                        Resource.Failure(it)
                    }

    /**
     * The single id is wrapped into a one-element list for getPost, yet the result is still a list
     * of full posts.
     */
    override fun getFullPostsByIDs(id: String, routeFromRoot: List<String>): Single<Resource<List<HelpCenterPostFull>>> =
            helpCenterDataSource
                    .getPost(listOf(id), shouldIncludeInactivePosts)
                    .observeOn(schedulersProvider.computationScheduler)
                    .map { response ->
                        response.asResource { HelpCenterRepositoryUtil.mapPostsFull(it.items, routeFromRoot) }
                    }
                    .onErrorReturn {
                        Resource.Failure(it)
                    }

    /**
     * This call has no onErrorReturn, so failures arrive as errors. For repeated ids, associate
     * keeps the last caption; items (a,"X") and (a,"Y") give {a="Y"}.
     */
    override fun getPostsCaptionsById(postIds: List<String>): Single<Map<String, String>> =
            helpCenterDataSource.getPost(postIds, true) // include inactive posts
                    .map { response ->
                        response.items.associate { it.id to it.caption }
                    }

    /**
     * The search results are mapped against the categories the caller supplies, which are not
     * fetched here. The second and third arguments are fixed at true and null.
     */
    override fun findCompactPostsByText(searchPattern: String, categories: List<HelpCenterCategory>): Single<Resource<List<HelpCenterPostCompact>>> =
            helpCenterDataSource
                    .getPostsByText(searchPattern, true, null, shouldIncludeInactivePosts)
                    .observeOn(schedulersProvider.computationScheduler)
                    .map { response -> response.asResource { HelpCenterRepositoryUtil.mapPostsCompactWithCategories(it.items, categories) } }
                    .onErrorReturn {
                        Resource.Failure(it)
                    }

    override fun feedbackExists(id: String): Single<FallibleInstance<Boolean>> = helpCenterDataSource
            .isFeedbackExists(id)
            .map {
                // Only errorCode 0 counts as success. Any other code, say 5, yields an Error
                // carrying the code, the value and the message converted with asVO, or null if no
                // message was sent.
                when {
                    it.errorCode == 0 -> it.feedbackExists.asFallibleInstance()
                    else -> FallibleInstance.Error(
                            ErrorData.Message(
                                    it.errorCode,
                                    it.errorValue,
                                    it.errorMessage?.asVO()
                            )
                    )
                }
            }.onErrorReturn { FallibleInstance.Error(ErrorData.fromException(it)) }

    /**
     * The response body is discarded, so only completion or an unconverted error reaches the
     * caller.
     */
    override fun rateArticle(id: String, isUseful: Boolean): Completable = helpCenterDataSource
            .sendFeedback(id, isUseful)
            .ignoreElement()

    /**
     * Any successful response maps to true; the response content is not inspected.
     */
    override fun sendReview(id: String, review: String): Single<Resource<Boolean>> = helpCenterDataSource
            .sendReview(id, review)
            .map { response -> response.asResource { true } }
            .onErrorReturn {
                Resource.Failure(it)
            }
}
