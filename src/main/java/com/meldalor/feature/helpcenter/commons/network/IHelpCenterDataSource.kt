/*
 * Declares one Single per help-centre request, each yielding the matching response class from the
 * query package. The reads cover settings, categories, the posts of a category, a text search and
 * full posts by id; the writes cover a post's useful-or-not vote, a text review, and a review with
 * a captcha answer.
 */
package com.meldalor.feature.helpcenter.commons.network

import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterCategoriesResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterFindPostsByTextResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterIsFeedbackExistsResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterPostResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterPostsByCategoryResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendFeedbackResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendReviewResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSendReviewWithCaptchaResponse
import com.meldalor.feature.helpcenter.commons.network.query.HelpCenterSettingsResponse
import io.reactivex.Single

/** The help centre's calls of the client API: settings, categories, posts, search and the readers' feedback. */
interface IHelpCenterDataSource {
    fun getSettings(): Single<HelpCenterSettingsResponse>

    fun getCategories(includeInactive: Boolean): Single<HelpCenterCategoriesResponse>

    fun getPostsByCategory(category: String, includeInactive: Boolean): Single<HelpCenterPostsByCategoryResponse>

    fun getPostsByText(
        searchPattern: String,
        compactOutput: Boolean,
        wordsInFragment: Int?,
        includeInactive: Boolean
    ): Single<HelpCenterFindPostsByTextResponse>

    /**
     * Takes a list of post ids, so several full posts can be fetched in a single call.
     */
    fun getPost(posts: List<String>, includeInactive: Boolean): Single<HelpCenterPostResponse>

    fun isFeedbackExists(post: String): Single<HelpCenterIsFeedbackExistsResponse>

    fun sendFeedback(post: String, isUseful: Boolean): Single<HelpCenterSendFeedbackResponse>

    fun sendReview(post: String, text: String): Single<HelpCenterSendReviewResponse>

    /**
     * Carries the captcha's id and answer; its request body, unlike sendReview's, has no deviceId.
     */
    fun sendReviewWithCaptcha(
        post: String,
        text: String,
        captchaId: String,
        captchaInfo: String
    ): Single<HelpCenterSendReviewWithCaptchaResponse>
}
