package com.meldalor.core.session.api.network.ext

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.session.api.network.response.BaseResponse
import io.reactivex.Single

/**
 * Triggers [procedure] when there is a successful [BaseResponse]
 */
inline fun <reified T : BaseResponse> Single<FallibleInstance<T>>.doOnSuccessfulResponse(
    crossinline procedure: (T) -> Unit
): Single<FallibleInstance<T>> = doAfterSuccess { responseInstance ->
    responseInstance
        .getInstanceOrNull()
        ?.takeIf { responseDTO
            -> responseDTO.isSuccess
        }
        ?.let { responseDTO
            -> procedure(responseDTO)
        }
}
