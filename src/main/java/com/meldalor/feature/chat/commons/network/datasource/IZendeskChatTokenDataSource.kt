/*
 * Fetches a Zendesk chat token from the server as one asynchronous answer.
 */
package com.meldalor.feature.chat.commons.network.datasource

import com.meldalor.feature.chat.commons.network.dto.ZendeskTokenResponse
import io.reactivex.Single

interface IZendeskChatTokenDataSource {
    fun getToken(): Single<ZendeskTokenResponse>
}
