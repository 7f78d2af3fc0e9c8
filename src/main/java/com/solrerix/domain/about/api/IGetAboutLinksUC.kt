package com.solrerix.domain.about.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.about.model.AboutLink
import kotlinx.coroutines.flow.Flow

/** The links of the about screen, in their content sort order. */
interface IGetAboutLinksUC {
    operator fun invoke(): Flow<FResult<List<AboutLink>>>
}
