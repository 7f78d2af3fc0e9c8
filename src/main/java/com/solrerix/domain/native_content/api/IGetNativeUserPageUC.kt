/*
 * Contract for fetching a native user page by alias as a Flow of FResult<NativeContent>, callable
 * as useCase(alias).
 */
package com.solrerix.domain.native_content.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.native_content.model.content.NativeContent
import kotlinx.coroutines.flow.Flow

interface IGetNativeUserPageUC {
    suspend operator fun invoke(alias: String, ): Flow<FResult<NativeContent>>
}
