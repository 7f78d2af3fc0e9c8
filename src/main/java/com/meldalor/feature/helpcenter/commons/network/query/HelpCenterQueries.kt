/*
 * Request and response bodies of the help-centre calls, one pair for each IHelpCenterDataSource
 * method. Every request hands clientId, fsid and deviceInfo to BaseRequestBody and adds its own
 * fields. Every response extends BaseResponse; the write calls' responses have no fields of their
 * own, so their whole result is what BaseResponse reports.
 */
package com.meldalor.feature.helpcenter.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.feature.helpcenter.commons.network.dto.HelpCenterCategoryDTO
import com.meldalor.feature.helpcenter.commons.network.dto.HelpCenterPostDTO

class HelpCenterSettingsRequest(clientId: Long?, fsid: String?, deviceInfo: IDeviceInfo) :
    BaseRequestBody(clientId, fsid, deviceInfo)

/**
 * settings is nullable, so a caller must handle an answer that lacks it.
 */
class HelpCenterSettingsResponse(val settings: HelpCenterSettingsDataResponse?) : BaseResponse()

/** The help centre's settings; [postsSortOrder] 1 sorts posts by popularity, [dictionary] is the dictionary's alphabet. */
class HelpCenterSettingsDataResponse(
    val isShowFeedback: Boolean,
    val isShowViewPostsCount: Boolean,
    val postsSortOrder: Int?,
    val relatedPosts: HelpCenterRelatedPostsResponse?,
    val dictionary: String?,
)

/**
 * Unlike the non-null flags of the settings, these fields are nullable, so an absent value stays
 * null under Gson instead of becoming false or 0.
 */
class HelpCenterRelatedPostsResponse(
    val isShowRelatedPosts: Boolean?,
    val caption: String?,
    val maxCount: Int?,
)

class HelpCenterCategoriesRequest(clientId: Long?, fsid: String?, deviceInfo: IDeviceInfo, val includeInactive: Boolean) :
    BaseRequestBody(clientId, fsid, deviceInfo)

class HelpCenterCategoriesResponse(val items: List<HelpCenterCategoryDTO>) : BaseResponse()

class HelpCenterPostsByCategoryRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val category: String,
    val includeInactive: Boolean,
) : BaseRequestBody(clientId, fsid, deviceInfo)

class HelpCenterPostsByCategoryResponse(val items: List<HelpCenterPostDTO>) : BaseResponse()

/**
 * wordsInFragment may be null; Gson then omits it from the body unless the Gson instance
 * serialises nulls.
 */
class HelpCenterFindPostsByTextRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val searchPattern: String,
    val compactOutput: Boolean,
    val wordsInFragment: Int?,
    val includeInactive: Boolean,
) : BaseRequestBody(clientId, fsid, deviceInfo)

class HelpCenterFindPostsByTextResponse(val items: List<HelpCenterPostDTO>) : BaseResponse()

class HelpCenterPostRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val posts: List<String>,
    val includeInactive: Boolean,
) : BaseRequestBody(clientId, fsid, deviceInfo)

class HelpCenterPostResponse(val items: List<HelpCenterPostDTO>) : BaseResponse()

class HelpCenterIsFeedbackExistsRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val deviceId: String?,
    val post: String,
) : BaseRequestBody(clientId, fsid, deviceInfo)

/**
 * A non-null Boolean: when the JSON lacks it, Gson leaves it false.
 */
class HelpCenterIsFeedbackExistsResponse(val feedbackExists: Boolean) : BaseResponse()

class HelpCenterSendFeedbackRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val deviceId: String?,
    val post: String,
    val isUseful: Boolean,
) : BaseRequestBody(clientId, fsid, deviceInfo)

class HelpCenterSendFeedbackResponse : BaseResponse()

class HelpCenterSendReviewRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val deviceId: String?,
    val post: String,
    val text: String,
) : BaseRequestBody(clientId, fsid, deviceInfo)

class HelpCenterSendReviewResponse : BaseResponse()

/**
 * Unlike HelpCenterSendReviewRequest, this body has no deviceId.
 */
class HelpCenterSendReviewWithCaptchaRequest(
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo,
    val post: String,
    val text: String,
    val captchaId: String,
    val captchaInfo: String,
) : BaseRequestBody(clientId, fsid, deviceInfo)

class HelpCenterSendReviewWithCaptchaResponse : BaseResponse()
