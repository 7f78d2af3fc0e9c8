/*
 * Contract for building a screen payload from a deep link, its URI and extra query parameters; the
 * returned Single itself may be null.
 */
package com.meldalor.navigation.commons.domain.usecase

import android.net.Uri
import com.solrerix.core.common.data.Optional
import com.meldalor.navigation.api.screen.BaseScreenPayload
import io.reactivex.Single

interface IGetPayloadForDeepLinkUC {

    operator fun invoke(
        deeplink: String,
        extraQueryParameters: Map<String, String>,
        uri: Uri
    ): Single<Optional<BaseScreenPayload>>?
}
