/*
 * Supplies the link to the Byson operation history and decides whether its button is shown.
 * getSiteUrl keeps one link in RuntimeData under KEY_BYSON_HISTORY_URL: once a request returns a
 * non-blank link, later calls return that stored value without a request. Both the button check
 * and its title read the same content entry, so when the entry is missing the button is hidden and
 * the title is null.
 */
package com.meldalor.operations.commons.domain.agent

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.operations.api.domain.agent.IBysonAgent
import com.meldalor.operations.commons.network.IBysonDataSource
import io.reactivex.Single
import javax.inject.Inject

internal class BysonAgent @Inject constructor(
        private val bysonDataSource: IBysonDataSource,
        private val profileWatcher: IProfileController.Watcher,
        private val contentRepository: IContentRepositoryRx,
        private val runtimeData: RuntimeData
) : IBysonAgent {

    override fun getSiteUrl(): Single<FallibleInstance<String>> {
        // The key is written only after a successful response with a non-blank url.
        return if (runtimeData.containsKey(KEY_BYSON_HISTORY_URL)) {
            Single.just(runtimeData.getString(KEY_BYSON_HISTORY_URL, "").asFallibleInstance())
        } else {
            bysonDataSource.getOldAccountLink()
                    // Remember a valid link so later calls skip the request
                    .doAfterSuccess { data ->
                        if (data.isSuccess && data.url.isNotBlank())
                            runtimeData[KEY_BYSON_HISTORY_URL] = data.url
                    }
                    .map { response ->
                        if (response.isSuccess && response.url.isNotBlank())
                            response.url.asFallibleInstance()
                        else
                            FallibleInstance.Error(response.extractErrorData())
                    }
        }
    }

    /**
     * Elvis binds tighter than &&, so a null clientId gives false; clientId 999_999 passes,
     * 1_000_000 fails, and the content entry must also exist.
     */
    override fun shouldShowBysonHistoryButton(): Boolean = profileWatcher.clientId
            ?.let { it < 1_000_000L }
            ?: false &&
            contentRepository.getPreparedEntryByAlias("accountOperationsBizon", "Content.Setting") != null

    /**
     * Returns null when the content entry is missing or has no optional string.
     */
    override fun getBysonHistoryButtonTitle(): IStringVO? {
        return contentRepository
                .getPreparedEntryByAlias("accountOperationsBizon", "Content.Setting")
                ?.getOptionalIStringVO()
    }

    companion object {

        private const val KEY_BYSON_HISTORY_URL = "byson_history_url"
    }
}
